package app.document;

import androidx.room.TypeConverter;

import app.contacts.SortOrder;

import java.util.Date;

/**
 * Room type converters of the DAOs: dates are stored as epoch milliseconds, a sort order as the
 * key name ("name", "created", "modified") that the queries' ORDER BY CASE tests.
 */
public class DateConverter {

    @TypeConverter
    public Date toDate(Long timestamp) {
        // Null stays null both ways, so nullable date columns keep NULL.
        return timestamp == null ? null : new Date(timestamp);
    }

    @TypeConverter
    public Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public String toOrderString(SortOrder sortOrder) {
        // Relies on SortOrder.toString giving the key name the queries test.
        return sortOrder == null ? null : sortOrder.toString();
    }
}
