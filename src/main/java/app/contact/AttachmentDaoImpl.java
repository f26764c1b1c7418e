/*
 * Stores message attachments in a Room table named MessageAttachment and reads them back as
 * observable lists. The constructor builds one insertion adapter whose bind method maps each
 * attachment's fields onto five placeholders in a fixed order. saveAll runs that adapter over a
 * whole list inside one transaction. observeFolders returns LiveData that reruns a query for one
 * message id whenever the table changes, and rebuilds each attachment from the cursor column by
 * column. The write and read sides must keep the same column pairing: size goes to primaryKey,
 * remoteId to value, and position to type.
 */
package app.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.message.MessageAttachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class AttachmentDaoImpl implements AttachmentDao {

    private final RoomDatabase database;

    /**
     * Compiled once per DAO and reused by every saveAll call. Its statement text comes from
     * createQuery below.
     */
    private final EntityInsertionAdapter<MessageAttachment> insertionAdapterOfAttachment;

    public AttachmentDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapterOfAttachment = new EntityInsertionAdapter<MessageAttachment>(database) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final MessageAttachment attachment) {
                if (attachment.getMessageId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, attachment.getMessageId());
                }
                stmt.bindLong(2, attachment.getSize());
                if (attachment.getRemoteId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, attachment.getRemoteId());
                }
                stmt.bindLong(4, attachment.getPosition());
                if (attachment.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, attachment.getName());
                }
            }

            @Override
            public String createQuery() {
                // nullif turns a bound size of 0 into NULL, so an attachment of size 0 is written
                // with a NULL primaryKey, while any other size is stored as given. OR REPLACE
                // deletes any row that conflicts on a unique key before inserting the new one.
                return "INSERT OR REPLACE INTO `MessageAttachment` (`messageId`,`primaryKey`,`value`,`type`,`name`) VALUES (?,nullif(?, 0),?,?,?)";
            }
        };
    }

    @Override
    public void saveAll(final List<MessageAttachment> items) {
        this.database.assertNotSuspendingTransaction();
        // All rows go in under one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful, and none of the list is kept.
        this.database.beginTransaction();
        try {
            this.insertionAdapterOfAttachment.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<MessageAttachment>> observeFolders(final String messageId) {
        final String _sql = "SELECT * FROM MessageAttachment WHERE messageId = ?";
        // The query is taken from Room's pool with one argument slot. It is released only when the
        // Callable below is finalized, because the LiveData may rerun it each time the table
        // changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and messageId = NULL is never true in SQL, so the LiveData then
        // yields an empty list.
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        // Only MessageAttachment is watched, so changes to other tables do not rerun the query.
        // The false argument means the query is not wrapped in a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[] {"MessageAttachment"}, false, new Callable<List<MessageAttachment>>() {
            @Override
            public List<MessageAttachment> call() throws Exception {
                final Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.database, _statement, false, null);
                try {
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
                    final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
                    final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Sized from the row count so the list does not grow while filling. A table
                    // with no matching rows gives an empty list, not null.
                    final List<MessageAttachment> _result = new ArrayList<MessageAttachment>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageAttachment _item;
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        _item = new MessageAttachment(_tmpMessageId);
                        final long _tmpPrimaryKey;
                        // primaryKey is read back into size, the reverse of the pairing in bind.
                        _tmpPrimaryKey = _cursor.getLong(_cursorIndexOfPrimaryKey);
                        _item.setSize(_tmpPrimaryKey);
                        final String _tmpValue;
                        if (_cursor.isNull(_cursorIndexOfValue)) {
                            _tmpValue = null;
                        } else {
                            _tmpValue = _cursor.getString(_cursorIndexOfValue);
                        }
                        _item.setRemoteId(_tmpValue);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setPosition(_tmpType);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when a column lookup throws, while the pooled
                    // statement stays alive for the next rerun.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * No converter classes are listed, since every attachment field is bound as a string or a
     * number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
