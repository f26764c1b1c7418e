/*
 * Maps Folder2 objects to rows of the SQLite table Folder through Room, and turns rows back into
 * Folder2 or FolderItem objects. Each write (insert, update or delete, for one object or a list)
 * runs inside its own transaction through one of three statement adapters built in the
 * constructor. The insert and update adapters bind the same fourteen columns in the same order.
 * Each read returns LiveData whose query reruns whenever Room reports a change to the Folder
 * table. A read takes a pooled statement, binds its arguments once, and releases the statement
 * only when its callable is finalized. One DateConverter field turns dates into nullable Long
 * values on the way in and back on the way out, and turns a SortOrder into the text that the ORDER
 * BY CASE compares.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import app.contacts.SortOrder;
import app.document.DateConverter;
import folders.Folder2;
import folders.FolderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Folder2 accessors and column names do not line up one to one: isActive() is stored in isShared,
 * isVerified() in isEncrypted, isPrivate() in isAuditProof, isDeleted() in isOffline, isBlocked()
 * in isPublished, getProofMessage() in ownerSid and getProofSignature() in defaultDocumentTypeId.
 * Every reader maps these columns back through the matching setters, so a value written and read
 * back lands in the same Folder2 property.
 */
@SuppressWarnings("unchecked")
public final class FolderDaoImpl implements FolderDao {
  /**
   * Owns the connection, the transactions and the invalidation tracker that drives every LiveData
   * query in this class.
   */
  private final RoomDatabase __db;

  /**
   * Runs INSERT OR REPLACE, so when a new row conflicts with an existing one on a uniqueness
   * constraint, the old row is removed and replaced instead of the insert failing.
   */
  private final EntityInsertionAdapter<Folder2> __insertionAdapterOfFolder2;

  /**
   * Deletes by id alone; every other field of the passed Folder2 is ignored when matching.
   */
  private final EntityDeletionOrUpdateAdapter<Folder2> __deletionAdapterOfFolder2;

  /**
   * Rewrites all fourteen columns of the row matched by the object's id; UPDATE OR ABORT makes a
   * constraint violation fail the statement and undo that statement's changes.
   */
  private final EntityDeletionOrUpdateAdapter<Folder2> __updateAdapterOfFolder2;

  /**
   * Converts Date fields to nullable Long values on write and back to Date on read; it also turns
   * a SortOrder into the text compared by the ORDER BY CASE.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Only stores the database and creates the adapters; no SQL runs until one of the DAO methods is
   * called.
   */
  public FolderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes each Folder2 as a complete row, so fields left at their defaults on the object are
    // written as they are and overwrite whatever an existing row held when REPLACE fires.
    this.__insertionAdapterOfFolder2 = new EntityInsertionAdapter<Folder2>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes below: 1 id, 2 name, 3 parentFolderId, 4
        // created, 5 modified, 6 auditProofUntil, 7 to 12 the six flags, 13 ownerSid, 14
        // defaultDocumentTypeId. Adding or moving a column means changing this list, both bind
        // methods and every reader together.
        return "INSERT OR REPLACE INTO `Folder` (`id`,`name`,`parentFolderId`,`created`,`modified`,`auditProofUntil`,`isShared`,`isEncrypted`,`isAuditProof`,`isOffline`,`isPublished`,`isFavorite`,`ownerSid`,`defaultDocumentTypeId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder2 value) {
        // Nullable strings get an explicit bindNull, because the statement's bindString does not
        // accept a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        Long _tmp;
        // A null from the converter is stored as SQL NULL; the readers check isNull first, so NULL
        // comes back as a null Long before it reaches toDate.
        _tmp = __dateConverter.toTimestamp(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getModified());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTimestamp(value.getProofUntil());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are stored as 1 or 0; the readers treat any non-zero integer as true, so a row
        // edited elsewhere to hold 2 still reads as true.
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(12, _tmp_8);
        // The proof message and proof signature go into ownerSid and defaultDocumentTypeId, the
        // same columns that the readers pass to setProofMessage and setProofSignature.
        if (value.getProofMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProofMessage());
        }
        if (value.getProofSignature() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProofSignature());
        }
      }
    };
    // Deletion needs only the key, so its bind fills a single placeholder.
    this.__deletionAdapterOfFolder2 = new EntityDeletionOrUpdateAdapter<Folder2>(__db) {
      @Override
      public String createQuery() {
        // With a null id this becomes id = NULL, which matches no row, so deleting a Folder2
        // without an id changes nothing and raises no error.
        return "DELETE FROM `Folder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder2 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Used by update and updateAll; its first fourteen bindings follow the insert adapter's order,
    // so the two bind methods must change together.
    this.__updateAdapterOfFolder2 = new EntityDeletionOrUpdateAdapter<Folder2>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: as the first SET value and as the fifteenth placeholder in WHERE.
        // Both come from the same getId(), so an update never changes a row's id, and a null id
        // matches no row.
        return "UPDATE OR ABORT `Folder` SET `id` = ?,`name` = ?,`parentFolderId` = ?,`created` = ?,`modified` = ?,`auditProofUntil` = ?,`isShared` = ?,`isEncrypted` = ?,`isAuditProof` = ?,`isOffline` = ?,`isPublished` = ?,`isFavorite` = ?,`ownerSid` = ?,`defaultDocumentTypeId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder2 value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getCreatedDate());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __dateConverter.toTimestamp(value.getModified());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.toTimestamp(value.getProofUntil());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isActive() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isVerified() ? 1 : 0;
        stmt.bindLong(8, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isPrivate() ? 1 : 0;
        stmt.bindLong(9, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isBlocked() ? 1 : 0;
        stmt.bindLong(11, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(12, _tmp_8);
        if (value.getProofMessage() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProofMessage());
        }
        if (value.getProofSignature() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProofSignature());
        }
        // Binding for the WHERE id placeholder; it has to stay last to match the statement text.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list; the DateConverter this class uses is created directly as one of its
   * fields.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<Folder2> folders) {
    // assertNotSuspendingTransaction makes this blocking call fail if a suspending transaction is
    // active. The whole list is then written in one transaction, so either every folder is stored
    // or, if one insert throws, none are.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolder2.insert(folders);
      // Success is marked only after every insert has run; if insert throws, this line is skipped
      // and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, committing or rolling back, so the connection is not left inside an
      // open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<Folder2> folders) {
    // Same transaction pattern as insertAll: all deletions commit together or none do.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per folder; a folder that is already gone, or has a
      // null id, deletes nothing and does not stop the rest.
      __deletionAdapterOfFolder2.handleMultiple(folders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Folder2>> findByQuery(final String ownerSid, final SortOrder sortOrder) {
    // The ownerSid parameter is bound to the parentFolderId test, so this lists the folders whose
    // parent matches it. LIKE without % or _ behaves as an equality that ignores ASCII case, so
    // "abc" also matches "ABC". A null argument makes LIKE yield NULL and returns no rows.
    final String _sql = "SELECT * FROM Folder WHERE parentFolderId LIKE ? ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END ASC";
    // Takes a pooled statement sized for two arguments; it goes back to the pool through finalize
    // in the callable below, not when this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ownerSid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerSid);
    }
    _argIndex = 2;
    // The sort key is chosen at query time by comparing this text with 'name', 'modified' and
    // 'created'. Any other value, or null, leaves the CASE NULL for every row, so rows come back
    // in whatever order SQLite produces. NOCASE changes only text comparisons, so 'modified' and
    // 'created' sort by their stored Long values, oldest first.
    final String _tmp = __dateConverter.toOrderString(sortOrder);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Room reruns call() whenever a write through this database invalidates the Folder table, as
    // long as the LiveData has active observers; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<List<Folder2>>() {
      @Override
      public List<Folder2> call() throws Exception {
        // Each rerun executes the same bound statement, so the arguments given to this method stay
        // fixed for the life of the returned LiveData; a different sort order needs a new call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run; a name missing from the result
          // throws here instead of producing misread rows.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfOwnerSid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfDefaultDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDocumentTypeId");
          // Sized to the row count; a query with no rows yields an empty list, never null.
          final List<Folder2> _result = new ArrayList<Folder2>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Folder2 _item;
            // A fresh object per row, so no instance is shared between rows or between reruns.
            _item = new Folder2();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentId(_tmpParentFolderId);
            // Dates are read as nullable Long first, so a NULL column reaches toDate as null
            // rather than as a number.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __dateConverter.toDate(_tmp_1);
            _item.setCreatedDate(_tmpCreated);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfModified);
            }
            final Date _tmpModified;
            _tmpModified = __dateConverter.toDate(_tmp_2);
            _item.setModified(_tmpModified);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            final Date _tmpAuditProofUntil;
            _tmpAuditProofUntil = __dateConverter.toDate(_tmp_3);
            _item.setProofUntil(_tmpAuditProofUntil);
            final boolean _tmpShared;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShared);
            // Any non-zero integer reads as true, matching the 1 or 0 written by the adapters.
            _tmpShared = _tmp_4 != 0;
            _item.setActive(_tmpShared);
            final boolean _tmpEncrypted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_5 != 0;
            _item.setVerified(_tmpEncrypted);
            final boolean _tmpAuditProof;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAuditProof);
            _tmpAuditProof = _tmp_6 != 0;
            _item.setPrivate(_tmpAuditProof);
            final boolean _tmpOffline;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfOffline);
            _tmpOffline = _tmp_7 != 0;
            _item.setDeleted(_tmpOffline);
            final boolean _tmpPublished;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_8 != 0;
            _item.setBlocked(_tmpPublished);
            final boolean _tmpFavorite;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_9 != 0;
            _item.setFavorite(_tmpFavorite);
            final String _tmpOwnerSid;
            if (_cursor.isNull(_cursorIndexOfOwnerSid)) {
              _tmpOwnerSid = null;
            } else {
              _tmpOwnerSid = _cursor.getString(_cursorIndexOfOwnerSid);
            }
            _item.setProofMessage(_tmpOwnerSid);
            final String _tmpDefaultDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDefaultDocumentTypeId)) {
              _tmpDefaultDocumentTypeId = null;
            } else {
              _tmpDefaultDocumentTypeId = _cursor.getString(_cursorIndexOfDefaultDocumentTypeId);
            }
            _item.setProofSignature(_tmpDefaultDocumentTypeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed on every path, including a failure while converting a row, so reruns do not
          // leave cursors open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the JVM collects this callable, which can happen
        // only after the LiveData itself is unreferenced; until then the statement stays bound to
        // this query's arguments.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Folder2> observeById(final String key) {
    // Uses IS rather than =, so a null key finds a row whose id is NULL, whereas = NULL would
    // match nothing.
    final String _sql = "SELECT * FROM Folder WHERE id IS ?";
    // One argument, bound once here and fixed for the life of the returned LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Any write to Folder, even to an unrelated row, reruns this lookup and delivers the row
    // again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<Folder2>() {
      @Override
      public Folder2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfOwnerSid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfDefaultDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDocumentTypeId");
          final Folder2 _result;
          // Only the first row is read; when no row matches, null is returned and observers
          // receive a null value.
          if (_cursor.moveToFirst()) {
            _result = new Folder2();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _result.setParentId(_tmpParentFolderId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __dateConverter.toDate(_tmp);
            _result.setCreatedDate(_tmpCreated);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            final Date _tmpModified;
            _tmpModified = __dateConverter.toDate(_tmp_1);
            _result.setModified(_tmpModified);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            final Date _tmpAuditProofUntil;
            _tmpAuditProofUntil = __dateConverter.toDate(_tmp_2);
            _result.setProofUntil(_tmpAuditProofUntil);
            final boolean _tmpShared;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_3 != 0;
            _result.setActive(_tmpShared);
            final boolean _tmpEncrypted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_4 != 0;
            _result.setVerified(_tmpEncrypted);
            final boolean _tmpAuditProof;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAuditProof);
            _tmpAuditProof = _tmp_5 != 0;
            _result.setPrivate(_tmpAuditProof);
            final boolean _tmpOffline;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfOffline);
            _tmpOffline = _tmp_6 != 0;
            _result.setDeleted(_tmpOffline);
            final boolean _tmpPublished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_7 != 0;
            _result.setBlocked(_tmpPublished);
            final boolean _tmpFavorite;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_8 != 0;
            _result.setFavorite(_tmpFavorite);
            final String _tmpOwnerSid;
            if (_cursor.isNull(_cursorIndexOfOwnerSid)) {
              _tmpOwnerSid = null;
            } else {
              _tmpOwnerSid = _cursor.getString(_cursorIndexOfOwnerSid);
            }
            _result.setProofMessage(_tmpOwnerSid);
            final String _tmpDefaultDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDefaultDocumentTypeId)) {
              _tmpDefaultDocumentTypeId = null;
            } else {
              _tmpDefaultDocumentTypeId = _cursor.getString(_cursorIndexOfDefaultDocumentTypeId);
            }
            _result.setProofSignature(_tmpDefaultDocumentTypeId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release as in findByQuery; each returned LiveData holds its own pooled statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FolderItem>> observeByIdAndName(final String ownerSid,
      final String parentFolderId, final SortOrder sortOrder) {
    // Keeps only rows whose isShared is 1, the column written from isActive(). It then narrows by
    // ownerSid and parentFolderId with LIKE. Passing "%" for either argument matches every
    // non-null value of that column, while null for either argument returns no rows.
    final String _sql = "SELECT * FROM Folder WHERE isShared = 1 AND ownerSid LIKE ? AND parentFolderId LIKE ? ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END ASC";
    // Three arguments (owner, parent and sort text), bound in the order their placeholders appear
    // in the statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ownerSid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerSid);
    }
    _argIndex = 2;
    if (parentFolderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentFolderId);
    }
    _argIndex = 3;
    // Same sort-text lookup as in findByQuery. For example, when the text is 'name', "alpha" sorts
    // before "Beta" because NOCASE ignores case; plain byte order would put "Beta" first.
    final String _tmp = __dateConverter.toOrderString(sortOrder);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Observers receive FolderItem objects rather than Folder2, but invalidation still follows the
    // Folder table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<List<FolderItem>>() {
      @Override
      public List<FolderItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfOwnerSid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfDefaultDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDocumentTypeId");
          final List<FolderItem> _result = new ArrayList<FolderItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FolderItem _item;
            // Builds a FolderItem instead of a Folder2 but fills it through the same setters and
            // the same column mapping.
            _item = new FolderItem();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentId(_tmpParentFolderId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __dateConverter.toDate(_tmp_1);
            _item.setCreatedDate(_tmpCreated);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfModified);
            }
            final Date _tmpModified;
            _tmpModified = __dateConverter.toDate(_tmp_2);
            _item.setModified(_tmpModified);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            final Date _tmpAuditProofUntil;
            _tmpAuditProofUntil = __dateConverter.toDate(_tmp_3);
            _item.setProofUntil(_tmpAuditProofUntil);
            final boolean _tmpShared;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_4 != 0;
            _item.setActive(_tmpShared);
            final boolean _tmpEncrypted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_5 != 0;
            _item.setVerified(_tmpEncrypted);
            final boolean _tmpAuditProof;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfAuditProof);
            _tmpAuditProof = _tmp_6 != 0;
            _item.setPrivate(_tmpAuditProof);
            final boolean _tmpOffline;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfOffline);
            _tmpOffline = _tmp_7 != 0;
            _item.setDeleted(_tmpOffline);
            final boolean _tmpPublished;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_8 != 0;
            _item.setBlocked(_tmpPublished);
            final boolean _tmpFavorite;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_9 != 0;
            _item.setFavorite(_tmpFavorite);
            final String _tmpOwnerSid;
            if (_cursor.isNull(_cursorIndexOfOwnerSid)) {
              _tmpOwnerSid = null;
            } else {
              _tmpOwnerSid = _cursor.getString(_cursorIndexOfOwnerSid);
            }
            _item.setProofMessage(_tmpOwnerSid);
            final String _tmpDefaultDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDefaultDocumentTypeId)) {
              _tmpDefaultDocumentTypeId = null;
            } else {
              _tmpDefaultDocumentTypeId = _cursor.getString(_cursorIndexOfDefaultDocumentTypeId);
            }
            _item.setProofSignature(_tmpDefaultDocumentTypeId);
            _result.add(_item);
          }
          // Empty when no shared folder matches, never null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final Folder2 file) {
    // Single-row form of insertAll, with the same transaction and the same replace-on-conflict
    // behaviour.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolder2.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<Folder2> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item updates the row with its own id; an item whose id has no row changes nothing. A
      // constraint failure throws out of handleMultiple, so setTransactionSuccessful is skipped
      // and every earlier update in the list is rolled back.
      __updateAdapterOfFolder2.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Folder2>> observeAll() {
    // Returns only folders whose isFavorite is 1, sorted by name ignoring case; there are no
    // arguments to bind.
    final String _sql = "SELECT * FROM Folder WHERE isFavorite = 1 ORDER BY name COLLATE NOCASE";
    // Zero arguments, so nothing is bound before the LiveData is built.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<List<Folder2>>() {
      @Override
      public List<Folder2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfOwnerSid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfDefaultDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDocumentTypeId");
          final List<Folder2> _result = new ArrayList<Folder2>(_cursor.getCount());
          // Each favorite row is converted exactly as in findByQuery, so the column-to-setter
          // mapping is the same across all readers.
          while(_cursor.moveToNext()) {
            final Folder2 _item;
            _item = new Folder2();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentId(_tmpParentFolderId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __dateConverter.toDate(_tmp);
            _item.setCreatedDate(_tmpCreated);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            final Date _tmpModified;
            _tmpModified = __dateConverter.toDate(_tmp_1);
            _item.setModified(_tmpModified);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            final Date _tmpAuditProofUntil;
            _tmpAuditProofUntil = __dateConverter.toDate(_tmp_2);
            _item.setProofUntil(_tmpAuditProofUntil);
            final boolean _tmpShared;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_3 != 0;
            _item.setActive(_tmpShared);
            final boolean _tmpEncrypted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_4 != 0;
            _item.setVerified(_tmpEncrypted);
            final boolean _tmpAuditProof;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAuditProof);
            _tmpAuditProof = _tmp_5 != 0;
            _item.setPrivate(_tmpAuditProof);
            final boolean _tmpOffline;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfOffline);
            _tmpOffline = _tmp_6 != 0;
            _item.setDeleted(_tmpOffline);
            final boolean _tmpPublished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_7 != 0;
            _item.setBlocked(_tmpPublished);
            final boolean _tmpFavorite;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_8 != 0;
            _item.setFavorite(_tmpFavorite);
            final String _tmpOwnerSid;
            if (_cursor.isNull(_cursorIndexOfOwnerSid)) {
              _tmpOwnerSid = null;
            } else {
              _tmpOwnerSid = _cursor.getString(_cursorIndexOfOwnerSid);
            }
            _item.setProofMessage(_tmpOwnerSid);
            final String _tmpDefaultDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDefaultDocumentTypeId)) {
              _tmpDefaultDocumentTypeId = null;
            } else {
              _tmpDefaultDocumentTypeId = _cursor.getString(_cursorIndexOfDefaultDocumentTypeId);
            }
            _item.setProofSignature(_tmpDefaultDocumentTypeId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this callable is collected, as in the other queries.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final Folder2 file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle deletes the single row matching this folder's id, inside the transaction opened
      // above.
      __deletionAdapterOfFolder2.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Folder2> observeDefault() {
    // Selects rows that have no parent. If several rows match, only the first row the cursor
    // returns is used; if none match, the result is null.
    final String _sql = "SELECT * FROM Folder WHERE parentFolderId IS NULL";
    // No arguments; the query text alone decides the result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"Folder"}, false, new Callable<Folder2>() {
      @Override
      public Folder2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfOwnerSid = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfDefaultDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultDocumentTypeId");
          final Folder2 _result;
          // Same single-row handling as observeById: only the first match is converted, and the
          // other rows are skipped.
          if (_cursor.moveToFirst()) {
            _result = new Folder2();
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _result.setParentId(_tmpParentFolderId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final Date _tmpCreated;
            _tmpCreated = __dateConverter.toDate(_tmp);
            _result.setCreatedDate(_tmpCreated);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            final Date _tmpModified;
            _tmpModified = __dateConverter.toDate(_tmp_1);
            _result.setModified(_tmpModified);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            final Date _tmpAuditProofUntil;
            _tmpAuditProofUntil = __dateConverter.toDate(_tmp_2);
            _result.setProofUntil(_tmpAuditProofUntil);
            final boolean _tmpShared;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShared);
            _tmpShared = _tmp_3 != 0;
            _result.setActive(_tmpShared);
            final boolean _tmpEncrypted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfEncrypted);
            _tmpEncrypted = _tmp_4 != 0;
            _result.setVerified(_tmpEncrypted);
            final boolean _tmpAuditProof;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAuditProof);
            _tmpAuditProof = _tmp_5 != 0;
            _result.setPrivate(_tmpAuditProof);
            final boolean _tmpOffline;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfOffline);
            _tmpOffline = _tmp_6 != 0;
            _result.setDeleted(_tmpOffline);
            final boolean _tmpPublished;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_7 != 0;
            _result.setBlocked(_tmpPublished);
            final boolean _tmpFavorite;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfFavorite);
            _tmpFavorite = _tmp_8 != 0;
            _result.setFavorite(_tmpFavorite);
            final String _tmpOwnerSid;
            if (_cursor.isNull(_cursorIndexOfOwnerSid)) {
              _tmpOwnerSid = null;
            } else {
              _tmpOwnerSid = _cursor.getString(_cursorIndexOfOwnerSid);
            }
            _result.setProofMessage(_tmpOwnerSid);
            final String _tmpDefaultDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDefaultDocumentTypeId)) {
              _tmpDefaultDocumentTypeId = null;
            } else {
              _tmpDefaultDocumentTypeId = _cursor.getString(_cursorIndexOfDefaultDocumentTypeId);
            }
            _result.setProofSignature(_tmpDefaultDocumentTypeId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void update(final Folder2 file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as updateAll for one folder: a missing id changes nothing, and on a constraint
      // violation the exception propagates while endTransaction rolls back.
      __updateAdapterOfFolder2.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
