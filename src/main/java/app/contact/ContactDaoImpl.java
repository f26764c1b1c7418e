/*
 * Implements ContactDao on a RoomDatabase with hand-bound SQL against the Contact table. Writes
 * use three statement adapters, and each method runs in its own transaction, so a failure rolls
 * back the whole call. Reads build a RoomSQLiteQuery and return LiveData from the invalidation
 * tracker, which runs the query again when the Contact table is invalidated. Each row is then
 * mapped into a Contact. Field and column names differ: fallbackName is stored as username, and
 * selected is stored as sharesDocuments, as 1 or 0.
 */
package app.contact;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ContactDaoImpl implements ContactDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Contact> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<Contact> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<Contact> updateAdapter;

  public ContactDaoImpl(RoomDatabase database) {
    this.database = database;
    // With INSERT OR REPLACE, inserting a contact whose sid already exists replaces the stored row
    // instead of failing.
    this.insertAdapter = new EntityInsertionAdapter<Contact>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Contact` (`sid`,`username`,`firstName`,`lastName`,`sharesDocuments`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Parameters 1 to 5 follow the statement's column order. Null strings go through bindNull,
        // because bindString rejects null.
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSid());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFallbackName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, which the sharesDocuments = 1 filter in getAll relies
        // on.
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Contact>(database) {
      @Override
      public String createQuery() {
        // Rows are matched by sid alone, so sid is the only value bound.
        return "DELETE FROM `Contact` WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSid());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Contact>(database) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, a constraint conflict, such as a new sid colliding with another
        // row, stops the statement and undoes its changes.
        return "UPDATE OR ABORT `Contact` SET `sid` = ?,`username` = ?,`firstName` = ?,`lastName` = ?,`sharesDocuments` = ? WHERE `sid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.getSid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSid());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFallbackName());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastName());
        }
        final int _tmp;
        _tmp = value.isSelected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // sid is bound a second time, as parameter 6, for the WHERE clause, so the row is located
        // by the contact's own sid.
        if (value.getSid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSid());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is read and written as a string or an
    // integer.
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<Contact>> getAll() {
    // Only contacts with sharesDocuments = 1 are returned, sorted by firstName and then lastName,
    // both ascending.
    final String _sql = "SELECT * FROM Contact WHERE sharesDocuments = 1 ORDER BY firstName, lastName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only the Contact table, and the false flag means the query is not
    // wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"Contact"}, false, new Callable<List<Contact>>() {
      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is finalized, because the query
        // runs again on every table change.
        _statement.release();
      }

      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run; getColumnIndexOrThrow throws if the
          // result lacks a column.
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "sharesDocuments");
          // Sized to the row count, with rows added in cursor order, so the SQL ordering is kept.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpSid;
            // Each string column is checked for NULL; a NULL sid yields a Contact built with null.
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _item = new Contact(_tmpSid);
            final String _tmpFallbackName;
            if (_cursor.isNull(_cursorIndexOfFallbackName)) {
              _tmpFallbackName = null;
            } else {
              _tmpFallbackName = _cursor.getString(_cursorIndexOfFallbackName);
            }
            _item.setFallbackName(_tmpFallbackName);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            _item.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            _item.setLastName(_tmpLastName);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any nonzero value reads as true.
            _tmpSelected = _tmp != 0;
            _item.setSelected(_tmpSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void deleteAll(final List<Contact> contacts) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the delete statement for each listed contact, matched by sid.
      deleteAdapter.handleMultiple(contacts);
      // Reached only if every delete succeeded; an exception skips it, and endTransaction then
      // rolls back all the deletes.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final Contact contact) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(contact);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final Contact contact) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the UPDATE for this contact; a contact whose sid matches no row changes nothing.
      updateAdapter.handle(contact);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<Contact>> getByIds(final Set<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Contact WHERE sid IN (");
    final int _inputSize = ids.size();
    // One placeholder per id, so a set of three ids gives WHERE sid IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    // Arguments are 1-based and bound in the set's iteration order; the order does not change
    // which rows match.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        // A null id is bound as NULL, which an SQL IN never matches.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are bound once, above, so every rerun after a table change uses the same set.
    return database.getInvalidationTracker().createLiveData(new String[]{"Contact"}, false, new Callable<List<Contact>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfSid = CursorUtil.getColumnIndexOrThrow(_cursor, "sid");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "sharesDocuments");
          // The query has no ORDER BY, so the row order is whatever SQLite returns.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item_1;
            final String _tmpSid;
            if (_cursor.isNull(_cursorIndexOfSid)) {
              _tmpSid = null;
            } else {
              _tmpSid = _cursor.getString(_cursorIndexOfSid);
            }
            _item_1 = new Contact(_tmpSid);
            final String _tmpFallbackName;
            if (_cursor.isNull(_cursorIndexOfFallbackName)) {
              _tmpFallbackName = null;
            } else {
              _tmpFallbackName = _cursor.getString(_cursorIndexOfFallbackName);
            }
            _item_1.setFallbackName(_tmpFallbackName);
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            _item_1.setFirstName(_tmpFirstName);
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            _item_1.setLastName(_tmpLastName);
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            _item_1.setSelected(_tmpSelected);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
