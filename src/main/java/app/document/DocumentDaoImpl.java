/*
 * Stores and reads LocalDocument objects in the Room `Document` table. The constructor builds
 * reusable insert, update and delete statements, and the write methods run them through those
 * holders. The observe methods bind their arguments once and return LiveData; Room's invalidation
 * tracker re-runs each query whenever a listed table changes. getDocumentById runs the same
 * mapping once, on the calling thread. One DateConverter turns Dates into stored timestamps and
 * back, and turns SortOrder into the string that every ORDER BY CASE compares. Each column is
 * paired with one LocalDocument accessor, and the writers and the readers use the same pairs.
 */
package app.document;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.contacts.SortOrder;
import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;

/**
 * Room DAO for the `Document` table. Every write runs between beginTransaction() and
 * endTransaction(), and setTransactionSuccessful() is reached only when the write returns without
 * throwing. Every read maps the same 25 columns onto LocalDocument.
 */
public final class DocumentDaoImpl implements DocumentDao {
  /**
   * Every adapter and statement below is built against this database, and its invalidation tracker
   * drives the LiveData reads. Any write made through this same database to a watched table
   * therefore causes those reads to query again, including writes made outside this class.
   */
  private final RoomDatabase database;

  /**
   * Built once in the constructor and shared by insertDocument and insertDocuments. It holds the
   * compiled INSERT OR REPLACE statement and reuses it for every entity in a batch.
   */
  private final EntityInsertionAdapter<LocalDocument> insertionAdapter;

  /**
   * One instance serves all writers and all readers. Writers call toTimestamp to turn a Date into
   * the Long stored in modified, created and auditProofUntil. Readers call toDate on that Long, so
   * rows already stored depend on the two directions staying matched. toOrderString supplies the
   * sort key string that the observe queries compare against 'name', 'modified' and 'created'.
   */
  private final DateConverter converter = new DateConverter();

  /**
   * Used only by deleteDocuments. It matches rows by exact id equality, unlike the pattern match
   * in deleteLikeStatement.
   */
  private final EntityDeletionOrUpdateAdapter<LocalDocument> deletionAdapter;

  /**
   * Used by updateDocument and updateDocuments. It rewrites all 25 columns of the row whose id
   * equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<LocalDocument> updateAdapter;

  /**
   * Backs deleteDocumentById. A single compiled DELETE is handed out by acquire() and must be
   * given back with release() after each use, so that later calls can reuse it.
   */
  private final SharedSQLiteStatement deleteLikeStatement;

  /**
   * No SQL runs here. Each holder only keeps its query text and compiles it when first acquired. A
   * DAO built on a database that lacks the `Document` table fails only at its first write or read,
   * not at construction.
   */
  public DocumentDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<LocalDocument>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes in bind() below, 1 to 25. Adding or moving a
        // column means renumbering every bind that follows it. OR REPLACE makes an insert of an
        // existing key replace that row instead of failing.
        return "INSERT OR REPLACE INTO `Document` (`id`,`name`,`modified`,`isShared`,`isEncrypted`,`isAuditProof`,`isOffline`,`isPublished`,`version`,`parentFolderName`,`originalName`,`description`,`parentFolderId`,`created`,`auditProofUntil`,`mimeType`,`isDeleted`,`isDownloadOnly`,`isOwnDocument`,`size`,`ownerSid`,`keyName`,`pages`,`documentTypeId`,`isEditable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 25 parameters in the column order of createQuery. Nullable references become
      // NULL, and booleans become 1 or 0. For example, an entity with isActive() true and
      // isVerified() false binds parameter 4 (isShared) to 1 and parameter 5 (isEncrypted) to 0.
      // Every reader in this class maps the same columns back through the matching setters. A
      // change to any pairing here has to be made in the update bind and in all the readers as
      // well.
      @Override
      public void bind(SupportSQLiteStatement _stmt, LocalDocument _entity) {
        // A null id is bound as NULL rather than skipped, so all 25 placeholders are always
        // filled. Whether the table accepts a NULL id is up to its schema.
        if (_entity.getId() == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _entity.getId());
        }
        if (_entity.getName() == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, _entity.getName());
        }
        // The Date goes through the shared converter. When toTimestamp returns null, the column
        // gets SQL NULL. Readers then pass that null to toDate when they rebuild the entity.
        final Long _tmp;
        _tmp = converter.toTimestamp(_entity.getModified());
        if (_tmp == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindLong(3, _tmp);
        }
        // Parameters 4 to 8 take isActive, isVerified, isPrivate, isFavorite and isPublic, in that
        // order. These fill the columns isShared, isEncrypted, isAuditProof, isOffline and
        // isPublished. The observe queries filter on isShared, isAuditProof and isOffline, so
        // those three accessors decide which lists a document shows up in.
        final int _tmp_1;
        _tmp_1 = _entity.isActive() ? 1 : 0;
        _stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _entity.isVerified() ? 1 : 0;
        _stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _entity.isPrivate() ? 1 : 0;
        _stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = _entity.isFavorite() ? 1 : 0;
        _stmt.bindLong(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = _entity.isPublic() ? 1 : 0;
        _stmt.bindLong(8, _tmp_5);
        // version is bound with no null check, unlike the string fields. Its value is widened to a
        // long for bindLong, and readers take it back with getInt.
        _stmt.bindLong(9, _entity.getVersion());
        // Parameters 10 to 13 take getPhone, getOwner, getTitle and getPath. These fill the
        // columns parentFolderName, originalName, description and parentFolderId. Both folder
        // queries filter on parentFolderId, so it is the value from getPath() that puts a document
        // into a folder listing.
        if (_entity.getPhone() == null) {
          _stmt.bindNull(10);
        } else {
          _stmt.bindString(10, _entity.getPhone());
        }
        if (_entity.getOwner() == null) {
          _stmt.bindNull(11);
        } else {
          _stmt.bindString(11, _entity.getOwner());
        }
        if (_entity.getTitle() == null) {
          _stmt.bindNull(12);
        } else {
          _stmt.bindString(12, _entity.getTitle());
        }
        if (_entity.getPath() == null) {
          _stmt.bindNull(13);
        } else {
          _stmt.bindString(13, _entity.getPath());
        }
        // created and proofUntil follow the same converter path as modified, at parameters 14 and
        // 15. A null Date from the entity, or a null timestamp from toTimestamp, is stored as
        // NULL.
        final Long _tmp_6;
        _tmp_6 = converter.toTimestamp(_entity.getCreated());
        if (_tmp_6 == null) {
          _stmt.bindNull(14);
        } else {
          _stmt.bindLong(14, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = converter.toTimestamp(_entity.getProofUntil());
        if (_tmp_7 == null) {
          _stmt.bindNull(15);
        } else {
          _stmt.bindLong(15, _tmp_7);
        }
        if (_entity.getMimeType() == null) {
          _stmt.bindNull(16);
        } else {
          _stmt.bindString(16, _entity.getMimeType());
        }
        // Parameters 17 to 19 take getTrashed, getViewOnly and getEncrypted. These fill isDeleted,
        // isDownloadOnly and isOwnDocument. observeDeletedDocuments and observeDocumentsInFolder
        // filter on isDeleted, and observeOfflineDocuments sorts on isOwnDocument first.
        final int _tmp_8;
        _tmp_8 = _entity.getTrashed() ? 1 : 0;
        _stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = _entity.getViewOnly() ? 1 : 0;
        _stmt.bindLong(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = _entity.getEncrypted() ? 1 : 0;
        _stmt.bindLong(19, _tmp_10);
        // size is bound directly with no null check. Readers take it back with getLong.
        _stmt.bindLong(20, _entity.getSize());
        // getRevision fills the ownerSid column. observeSharedDocumentsInFolder and
        // observeAuditProofDocuments filter on ownerSid, and observeOfflineDocuments sorts on it.
        if (_entity.getRevision() == null) {
          _stmt.bindNull(21);
        } else {
          _stmt.bindString(21, _entity.getRevision());
        }
        // getShareToken fills the keyName column, and readers return it through setShareToken.
        if (_entity.getShareToken() == null) {
          _stmt.bindNull(22);
        } else {
          _stmt.bindString(22, _entity.getShareToken());
        }
        // pages is the only nullable number. A null stays NULL in the row and reads back as null
        // rather than 0, so "unknown" and "zero pages" remain distinct.
        if (_entity.getPages() == null) {
          _stmt.bindNull(23);
        } else {
          _stmt.bindLong(23, _entity.getPages());
        }
        // getDescription fills documentTypeId. observeDocumentWithType joins DocumentType on this
        // column, so this value decides which type name comes back with the document.
        if (_entity.getDescription() == null) {
          _stmt.bindNull(24);
        } else {
          _stmt.bindString(24, _entity.getDescription());
        }
        // The last parameter, 25, takes getSelectable and fills isEditable. Readers restore it
        // with setSelectable.
        final int _tmp_11;
        _tmp_11 = _entity.getSelectable() ? 1 : 0;
        _stmt.bindLong(25, _tmp_11);
      }
    };
    // Deletes by exact id equality, so wildcard characters in an id are matched literally. An
    // entity with id "a%" removes only the row whose id is exactly "a%". Only getId() is read, so
    // every other field of the entity has no effect on what is deleted.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<LocalDocument>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Document` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement _stmt, LocalDocument _entity) {
        // A null id binds NULL. `id = NULL` is never true in SQL, so such an entity deletes
        // nothing and raises no error.
        if (_entity.getId() == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _entity.getId());
        }
      }
    };
    // UPDATE OR ABORT makes a constraint failure abort the current statement and throw. The
    // caller's transaction then ends without being marked successful.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<LocalDocument>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's column order, so parameters 1 to 25 mean the same
        // thing in both bind methods. Parameter 26 is the WHERE id.
        return "UPDATE OR ABORT `Document` SET `id` = ?,`name` = ?,`modified` = ?,`isShared` = ?,`isEncrypted` = ?,`isAuditProof` = ?,`isOffline` = ?,`isPublished` = ?,`version` = ?,`parentFolderName` = ?,`originalName` = ?,`description` = ?,`parentFolderId` = ?,`created` = ?,`auditProofUntil` = ?,`mimeType` = ?,`isDeleted` = ?,`isDownloadOnly` = ?,`isOwnDocument` = ?,`size` = ?,`ownerSid` = ?,`keyName` = ?,`pages` = ?,`documentTypeId` = ?,`isEditable` = ? WHERE `id` = ?";
      }

      // Binds the same 25 values as the insertion adapter, then binds the id again as parameter 26
      // for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement _stmt, LocalDocument _entity) {
        if (_entity.getId() == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, _entity.getId());
        }
        if (_entity.getName() == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, _entity.getName());
        }
        final Long _tmp;
        _tmp = converter.toTimestamp(_entity.getModified());
        if (_tmp == null) {
          _stmt.bindNull(3);
        } else {
          _stmt.bindLong(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = _entity.isActive() ? 1 : 0;
        _stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _entity.isVerified() ? 1 : 0;
        _stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _entity.isPrivate() ? 1 : 0;
        _stmt.bindLong(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = _entity.isFavorite() ? 1 : 0;
        _stmt.bindLong(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = _entity.isPublic() ? 1 : 0;
        _stmt.bindLong(8, _tmp_5);
        _stmt.bindLong(9, _entity.getVersion());
        if (_entity.getPhone() == null) {
          _stmt.bindNull(10);
        } else {
          _stmt.bindString(10, _entity.getPhone());
        }
        if (_entity.getOwner() == null) {
          _stmt.bindNull(11);
        } else {
          _stmt.bindString(11, _entity.getOwner());
        }
        if (_entity.getTitle() == null) {
          _stmt.bindNull(12);
        } else {
          _stmt.bindString(12, _entity.getTitle());
        }
        if (_entity.getPath() == null) {
          _stmt.bindNull(13);
        } else {
          _stmt.bindString(13, _entity.getPath());
        }
        final Long _tmp_6;
        _tmp_6 = converter.toTimestamp(_entity.getCreated());
        if (_tmp_6 == null) {
          _stmt.bindNull(14);
        } else {
          _stmt.bindLong(14, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = converter.toTimestamp(_entity.getProofUntil());
        if (_tmp_7 == null) {
          _stmt.bindNull(15);
        } else {
          _stmt.bindLong(15, _tmp_7);
        }
        if (_entity.getMimeType() == null) {
          _stmt.bindNull(16);
        } else {
          _stmt.bindString(16, _entity.getMimeType());
        }
        final int _tmp_8;
        _tmp_8 = _entity.getTrashed() ? 1 : 0;
        _stmt.bindLong(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = _entity.getViewOnly() ? 1 : 0;
        _stmt.bindLong(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = _entity.getEncrypted() ? 1 : 0;
        _stmt.bindLong(19, _tmp_10);
        _stmt.bindLong(20, _entity.getSize());
        if (_entity.getRevision() == null) {
          _stmt.bindNull(21);
        } else {
          _stmt.bindString(21, _entity.getRevision());
        }
        if (_entity.getShareToken() == null) {
          _stmt.bindNull(22);
        } else {
          _stmt.bindString(22, _entity.getShareToken());
        }
        if (_entity.getPages() == null) {
          _stmt.bindNull(23);
        } else {
          _stmt.bindLong(23, _entity.getPages());
        }
        if (_entity.getDescription() == null) {
          _stmt.bindNull(24);
        } else {
          _stmt.bindString(24, _entity.getDescription());
        }
        final int _tmp_11;
        _tmp_11 = _entity.getSelectable() ? 1 : 0;
        _stmt.bindLong(25, _tmp_11);
        // The id is bound both as SET id (parameter 1) and as WHERE id (parameter 26), so an
        // update writes the row's own key back and can never move a row to a new id. An entity
        // whose id has no row updates nothing and does not insert one.
        if (_entity.getId() == null) {
          _stmt.bindNull(26);
        } else {
          _stmt.bindString(26, _entity.getId());
        }
      }
    };
    // Unlike the entity adapters, this statement takes only an id string, so callers can delete
    // without building a LocalDocument.
    this.deleteLikeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ as wildcards and, by SQLite default, ignores ASCII case. The id
        // "abc" also deletes "ABC", "a%" deletes every id that starts with a or A, and "%" deletes
        // every row.
        final String _query = "DELETE FROM Document WHERE id LIKE ?";
        return _query;
      }
    };
  }

  // This DAO needs no extra type converters registered.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The whole list is written in one transaction. If the insert of any element throws, the earlier
   * elements of the same call are rolled back as well. Because of OR REPLACE, two entries with the
   * same id do not fail; the later one in the list ends up stored. An empty list commits with no
   * change.
   */
  @Override
  public void insertDocuments(List<LocalDocument> documents) {
    // Room throws here when the method is called from inside a suspending Room transaction,
    // because this method manages its own blocking transaction.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(documents);
      // This line is reached only if insert returned normally. endTransaction in the finally block
      // then commits; without it, endTransaction rolls the transaction back.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * handleMultiple runs the exact-id DELETE once per element inside one transaction. The count of
   * deleted rows that it returns is discarded, so entities with no matching row pass silently.
   */
  @Override
  public void deleteDocuments(List<LocalDocument> documents) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.deletionAdapter.handleMultiple(documents);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Binds id once, when this method is called, and returns LiveData that runs the query when it
   * becomes active and again after changes to `Document`. The match uses LIKE, so the id acts as a
   * pattern. A null id compares as NULL, no row matches, and the LiveData holds null.
   */
  @Override
  public LiveData<LocalDocument> observeDocument(String id) {
    final String _sql = "SELECT * FROM Document WHERE id LIKE ?";
    // Takes a pooled query object that has room for exactly one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The callable re-runs after any write to `Document`, not only after writes to the matched
    // row. Inserting an unrelated document triggers a new query and a fresh LocalDocument for
    // observers. The false flag means the read is not wrapped in a transaction.
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<LocalDocument>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public LocalDocument call() throws Exception {
        // Each run opens a fresh cursor on the same bound statement. false asks Room not to copy
        // the cursor, and null supplies no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter. If the
          // table lacks any of these 25 columns, the lookup throws on the first read rather than
          // filling a field from the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          final LocalDocument _result;
          // Only the first row is used. With a pattern, "doc_1" matches both "doc_1" and "docA1",
          // and since the query has no ORDER BY, which of them comes first is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // The id goes through the constructor, and every other field goes through a setter. An
            // id that is NULL in the row still produces an object, built with a null id.
            _result = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            // A NULL modified column passes null to converter.toDate. Whatever toDate returns for
            // null is what setModified receives.
            _result.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            // Boolean columns read true for any non-zero integer, so a stored 2 reads as true and
            // only 0 reads as false. isShared goes back through setActive, matching the isActive()
            // that wrote it.
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _result.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _result.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _result.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _result.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _result.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            // version and size are read as primitives with no null check, unlike the string and
            // pages columns.
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _result.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _result.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _result.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _result.setPath(_tmpParentFolderId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _result.setCreated(converter.toDate(_tmp_1));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _result.setProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _result.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _result.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _result.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _result.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _result.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _result.setShareToken(_tmpKeyName);
            // pages is the one nullable number: a NULL column gives a null Integer rather than 0.
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _result.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _result.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _result.setSelectable(_tmpIsEditable);
          } else {
            // When no row matches, the emitted value is null. Observers must handle null both for
            // a missing document and for a null id.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when a mapping step throws. The statement
          // stays bound for the next run.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Deletes every row whose id matches the LIKE pattern, not just one row. For example, "x_1"
   * removes "x_1", "xa1" and "XB1". A null id matches nothing and deletes nothing.
   */
  @Override
  public void deleteDocumentById(String id) {
    this.database.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and the argument is rebound on every call,
    // so no value from an earlier call is carried over. The release in the finally block returns
    // the statement so that the next call can reuse it.
    final SupportSQLiteStatement _stmt = this.deleteLikeStatement.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    this.database.beginTransaction();
    try {
      // If executeUpdateDelete() throws, setTransactionSuccessful() is skipped but endTransaction()
      // and release() still run.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteLikeStatement.release(_stmt);
    }
  }

  /**
   * Emits shared documents that have an exact owner and folder, sorted by the requested key. The
   * folderName argument is compared with the parentFolderId column, which was written from
   * getPath().
   */
  @Override
  public LiveData<List<LocalDocument>> observeSharedDocumentsInFolder(String ownerSID,
      String folderName, SortOrder sortBy) {
    // isShared = 1 selects rows written with isActive() true. ownerSid and parentFolderId use =
    // rather than LIKE, so they match exactly, with no wildcards. A null owner or folder gives an
    // empty list, because `= NULL` is never true.
    final String _sql = "SELECT * FROM Document WHERE isShared = 1 AND ownerSid = ? AND parentFolderId = ? ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // Three placeholders are bound in SQL order: 1 is the owner, 2 is the folder and 3 is the sort
    // string. Reordering the WHERE clause would require renumbering these binds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (ownerSID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerSID);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    _argIndex = 3;
    final String _tmp;
    // The CASE compares the bound string with 'name', 'modified' and 'created'. For example,
    // "name" sorts ascending by name, ignoring ASCII case. A null, or any other string such as
    // "Name", makes CASE yield NULL for every row, so the result falls back to id order. Ties,
    // such as "Report" and "report" under NOCASE, are always broken by id ASC.
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Only `Document` is watched, so every write to that table re-runs this query, whichever owner
    // or folder the write touched.
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          // The list is sized from the row count before mapping. An owner or folder with no
          // matching rows gives an empty list, never null.
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once, in the
          // order set by the ORDER BY.
          while(_cursor.moveToNext()) {
            final LocalDocument _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // Each row builds a new LocalDocument, and each re-run builds a new list. Objects
            // handed out by an earlier emission are never updated in place.
            _item = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setPath(_tmpParentFolderId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(converter.toDate(_tmp_1));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _item.setProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setShareToken(_tmpKeyName);
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _item.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _item.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setSelectable(_tmpIsEditable);
            // Items are appended in cursor order, so the list keeps the SQL sort order: sort key
            // first, then id.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits the document that matches the id pattern together with the name of its type. The query
   * joins on documentTypeId, which the writers fill from getDescription().
   */
  @Override
  public LiveData<DocumentWithAttributes> observeDocumentWithType(String id) {
    // The inner JOIN drops any document whose documentTypeId is NULL or has no DocumentType row,
    // and the LiveData then holds null even though the document exists. Only Document's own id is
    // selected, so the "id" lookup below finds Document.id and not DocumentType.id.
    final String _sql = "SELECT Document.*, DocumentType.typeName FROM Document JOIN DocumentType ON Document.documentTypeId = DocumentType.id WHERE Document.id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Both tables are watched, so renaming a type or adding a missing DocumentType row re-runs the
    // query and emits again.
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document","DocumentType"}, false, new Callable<DocumentWithAttributes>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DocumentWithAttributes call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          // typeName is the only column that comes from DocumentType. A missing typeName column
          // makes this lookup throw, just as a missing Document column would.
          final int _cursorIndexOfTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "typeName");
          final DocumentWithAttributes _result;
          if(_cursor.moveToFirst()) {
            // A NULL typeName is kept as null and passed on; it does not drop the row.
            final String _tmpTypeName;
            if (_cursor.isNull(_cursorIndexOfTypeName)) {
              _tmpTypeName = null;
            } else {
              _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
            }
            final LocalDocument _tmpDocument;
            // A row whose document columns are all null carries no document.
            if ((_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfModified) && _cursor.isNull(_cursorIndexOfIsShared) && _cursor.isNull(_cursorIndexOfIsEncrypted) && _cursor.isNull(_cursorIndexOfIsAuditProof) && _cursor.isNull(_cursorIndexOfIsOffline) && _cursor.isNull(_cursorIndexOfIsPublished) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfParentFolderName) && _cursor.isNull(_cursorIndexOfOriginalName) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfParentFolderId) && _cursor.isNull(_cursorIndexOfCreated) && _cursor.isNull(_cursorIndexOfAuditProofUntil) && _cursor.isNull(_cursorIndexOfMimeType) && _cursor.isNull(_cursorIndexOfIsDeleted) && _cursor.isNull(_cursorIndexOfIsDownloadOnly) && _cursor.isNull(_cursorIndexOfIsOwnDocument) && _cursor.isNull(_cursorIndexOfSize) && _cursor.isNull(_cursorIndexOfOwnerSID) && _cursor.isNull(_cursorIndexOfKeyName) && _cursor.isNull(_cursorIndexOfPages) && _cursor.isNull(_cursorIndexOfDocumentTypeId) && _cursor.isNull(_cursorIndexOfIsEditable))) {
              _tmpDocument = null;
            } else {
              final String _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getString(_cursorIndexOfId);
              }
              _tmpDocument = new LocalDocument(_tmpId);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpDocument.setName(_tmpName);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfModified)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfModified);
              }
              _tmpDocument.setModified(converter.toDate(_tmp));
              final boolean _tmpIsShared;
              _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
              _tmpDocument.setActive(_tmpIsShared);
              final boolean _tmpIsEncrypted;
              _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
              _tmpDocument.setVerified(_tmpIsEncrypted);
              final boolean _tmpIsAuditProof;
              _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
              _tmpDocument.setPrivate(_tmpIsAuditProof);
              final boolean _tmpIsOffline;
              _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
              _tmpDocument.setFavorite(_tmpIsOffline);
              final boolean _tmpIsPublished;
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
              _tmpDocument.setPublic(_tmpIsPublished);
              final int _tmpVersion;
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
              _tmpDocument.setVersion(_tmpVersion);
              final String _tmpParentFolderName;
              if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
                _tmpParentFolderName = null;
              } else {
                _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
              }
              _tmpDocument.setPhone(_tmpParentFolderName);
              final String _tmpOriginalName;
              if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                _tmpOriginalName = null;
              } else {
                _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
              }
              _tmpDocument.setOwner(_tmpOriginalName);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDocument.setTitle(_tmpDescription);
              final String _tmpParentFolderId;
              if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                _tmpParentFolderId = null;
              } else {
                _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
              }
              _tmpDocument.setPath(_tmpParentFolderId);
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCreated)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
              }
              _tmpDocument.setCreated(converter.toDate(_tmp_1));
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
              }
              _tmpDocument.setProofUntil(converter.toDate(_tmp_2));
              final String _tmpMimeType;
              if (_cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
              }
              _tmpDocument.setMimeType(_tmpMimeType);
              final boolean _tmpIsDeleted;
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
              _tmpDocument.setTrashed(_tmpIsDeleted);
              final boolean _tmpIsDownloadOnly;
              _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
              _tmpDocument.setViewOnly(_tmpIsDownloadOnly);
              final boolean _tmpIsOwnDocument;
              _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
              _tmpDocument.setEncrypted(_tmpIsOwnDocument);
              final long _tmpSize;
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
              _tmpDocument.setSize(_tmpSize);
              final String _tmpOwnerSID;
              if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
                _tmpOwnerSID = null;
              } else {
                _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
              }
              _tmpDocument.setRevision(_tmpOwnerSID);
              final String _tmpKeyName;
              if (_cursor.isNull(_cursorIndexOfKeyName)) {
                _tmpKeyName = null;
              } else {
                _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
              }
              _tmpDocument.setShareToken(_tmpKeyName);
              final Integer _tmpPages;
              if (_cursor.isNull(_cursorIndexOfPages)) {
                _tmpPages = null;
              } else {
                _tmpPages = _cursor.getInt(_cursorIndexOfPages);
              }
              _tmpDocument.setPages(_tmpPages);
              final String _tmpDocumentTypeId;
              if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
                _tmpDocumentTypeId = null;
              } else {
                _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
              }
              _tmpDocument.setDescription(_tmpDocumentTypeId);
              final boolean _tmpIsEditable;
              _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
              _tmpDocument.setSelectable(_tmpIsEditable);
            }
            // The pair is built from the type name and the document. Either part can be null, but
            // the pair itself is null only when no row came back.
            _result = new DocumentWithAttributes(_tmpDocument, _tmpTypeName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Every entity is updated inside one transaction. If UPDATE OR ABORT fails on any element, the
   * exception skips setTransactionSuccessful and the whole batch is rolled back, including the
   * elements already updated. Entities with no matching row change nothing.
   */
  @Override
  public void updateDocuments(List<LocalDocument> documents) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handleMultiple(documents);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Runs once on the calling thread and blocks it until the query finishes. It uses the same LIKE
   * match and first-row rule as observeDocument, and returns null when nothing matches.
   */
  @Override
  public LocalDocument getDocumentById(String id) {
    final String _sql = "SELECT * FROM Document WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The check runs after binding and before the query is sent.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
      final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
      final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
      final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
      final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
      final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
      final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
      final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
      final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
      final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
      final LocalDocument _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result = new LocalDocument(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfModified);
        }
        _result.setModified(converter.toDate(_tmp));
        final boolean _tmpIsShared;
        _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
        _result.setActive(_tmpIsShared);
        final boolean _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
        _result.setVerified(_tmpIsEncrypted);
        final boolean _tmpIsAuditProof;
        _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
        _result.setPrivate(_tmpIsAuditProof);
        final boolean _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
        _result.setFavorite(_tmpIsOffline);
        final boolean _tmpIsPublished;
        _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
        _result.setPublic(_tmpIsPublished);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpParentFolderName;
        if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
          _tmpParentFolderName = null;
        } else {
          _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
        }
        _result.setPhone(_tmpParentFolderName);
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        _result.setOwner(_tmpOriginalName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setTitle(_tmpDescription);
        final String _tmpParentFolderId;
        if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
          _tmpParentFolderId = null;
        } else {
          _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
        }
        _result.setPath(_tmpParentFolderId);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
        }
        _result.setCreated(converter.toDate(_tmp_1));
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
        }
        _result.setProofUntil(converter.toDate(_tmp_2));
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _result.setTrashed(_tmpIsDeleted);
        final boolean _tmpIsDownloadOnly;
        _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
        _result.setViewOnly(_tmpIsDownloadOnly);
        final boolean _tmpIsOwnDocument;
        _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
        _result.setEncrypted(_tmpIsOwnDocument);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpOwnerSID;
        if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
          _tmpOwnerSID = null;
        } else {
          _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
        }
        _result.setRevision(_tmpOwnerSID);
        final String _tmpKeyName;
        if (_cursor.isNull(_cursorIndexOfKeyName)) {
          _tmpKeyName = null;
        } else {
          _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        }
        _result.setShareToken(_tmpKeyName);
        final Integer _tmpPages;
        if (_cursor.isNull(_cursorIndexOfPages)) {
          _tmpPages = null;
        } else {
          _tmpPages = _cursor.getInt(_cursorIndexOfPages);
        }
        _result.setPages(_tmpPages);
        final String _tmpDocumentTypeId;
        if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
          _tmpDocumentTypeId = null;
        } else {
          _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
        }
        _result.setDescription(_tmpDocumentTypeId);
        final boolean _tmpIsEditable;
        _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
        _result.setSelectable(_tmpIsEditable);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This read is one-shot, so the statement goes back to the pool right after the cursor
      // closes. The LiveData reads cannot do this, because they re-run the statement.
      _statement.release();
    }
  }

  /**
   * Updates one entity inside its own transaction. A row that does not exist is left absent, and a
   * constraint failure throws after rolling back.
   */
  @Override
  public void updateDocument(LocalDocument document) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.updateAdapter.handle(document);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Emits every row with isDeleted = 1, which means every row written with getTrashed() true.
   * There is no owner or folder filter, so documents from all owners appear in one list.
   */
  @Override
  public LiveData<List<LocalDocument>> observeDeletedDocuments(SortOrder sortBy) {
    final String _sql = "SELECT * FROM Document WHERE isDeleted = 1 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // The single placeholder is the sort string, because the WHERE clause has no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalDocument _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // Rows are rebuilt from scratch on each run. A document that leaves the trash
            // disappears from the next emission rather than staying in the earlier list.
            _item = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setPath(_tmpParentFolderId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(converter.toDate(_tmp_1));
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _item.setProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setShareToken(_tmpKeyName);
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _item.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _item.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setSelectable(_tmpIsEditable);
            _result.add(_item);
          }
          // An empty trash gives an empty list, not null.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Because of OR REPLACE, an existing row with the same id is replaced as a whole, with all 25
   * columns taken from this entity. Fields the caller left unset therefore overwrite the stored
   * values. updateDocument, by contrast, never creates a missing row.
   */
  @Override
  public void insertDocument(LocalDocument document) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(document);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Emits the documents whose ownerSid matches a LIKE pattern and whose isAuditProof is 1, meaning
   * rows written with isPrivate() true. isDeleted is not checked, so trashed documents that meet
   * both conditions are included.
   */
  @Override
  public LiveData<List<LocalDocument>> observeAuditProofDocuments(String ownerSID,
      SortOrder sortBy) {
    // The owner uses LIKE here, unlike the exact match in observeSharedDocumentsInFolder. "%"
    // lists audit-proof documents of every owner, and a null owner lists none.
    final String _sql = "SELECT * FROM Document WHERE ownerSid LIKE ? AND isAuditProof = 1 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // Two placeholders are bound: 1 is the owner pattern and 2 is the sort string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (ownerSID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerSID);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalDocument _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            // Here modified, created and auditProofUntil are held in _tmp_1, _tmp_2 and _tmp_3,
            // while _tmp names the sort string of the enclosing method. observeDocument uses _tmp,
            // _tmp_1 and _tmp_2 for the same three columns.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp_1));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setPath(_tmpParentFolderId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(converter.toDate(_tmp_2));
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _item.setProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setShareToken(_tmpKeyName);
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _item.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _item.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setSelectable(_tmpIsEditable);
            _result.add(_item);
          }
          // A cursor with no rows gives an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits every row with isOffline = 1, meaning every row written with isFavorite() true. Owners
   * are not filtered; they are grouped by the ORDER BY instead.
   */
  @Override
  public LiveData<List<LocalDocument>> observeOfflineDocuments(SortOrder sortBy) {
    // Rows are sorted by isOwnDocument descending, then ownerSid ascending, then the chosen key,
    // then id. Take A (isOwnDocument 1, owner "x"), B (0, owner NULL) and C (0, owner "a"). A
    // comes first, then B, because SQLite sorts NULL before text in ascending order, then C.
    // Within one owner, the CASE key and id decide the order.
    final String _sql = "SELECT * FROM Document WHERE isOffline = 1 ORDER BY isOwnDocument DESC,ownerSid,CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // If toOrderString returns null or an unmatched string, each owner group is still ordered, but
    // only by id.
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          // No offline documents gives an empty list.
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalDocument _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp_1));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setPath(_tmpParentFolderId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(converter.toDate(_tmp_2));
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _item.setProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setShareToken(_tmpKeyName);
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _item.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _item.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setSelectable(_tmpIsEditable);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Emits the documents in a folder that are not in the trash. The folder is matched on
   * parentFolderId by pattern, and the writers fill that column from getPath().
   */
  @Override
  public LiveData<List<LocalDocument>> observeDocumentsInFolder(String folderId, SortOrder sortBy) {
    // SQL keywords ignore case, so "Like" works as LIKE, and the folder argument is a pattern.
    // "f%" matches every folder id starting with f or F. isDeleted = 0 drops trashed rows, which
    // observeDeletedDocuments lists instead. A null folderId matches nothing.
    final String _sql = "SELECT * FROM Document WHERE parentFolderId Like ? AND isDeleted = 0 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // Two placeholders are bound: 1 is the folder pattern and 2 is the sort string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderId);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // When a document is trashed, its isDeleted column changes, which re-runs this query, and the
    // document drops out of the next emission.
    return this.database.getInvalidationTracker().createLiveData(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
          final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = CursorUtil.getColumnIndexOrThrow(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = CursorUtil.getColumnIndexOrThrow(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublished");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfParentFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfParentFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfOwnerSID = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = CursorUtil.getColumnIndexOrThrow(_cursor, "keyName");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEditable");
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalDocument _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // A fresh object is built for every row, as in the other list readers, so callers may
            // keep or change the items without affecting later emissions.
            _item = new LocalDocument(_tmpId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp_1));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setActive(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setVerified(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setPrivate(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setFavorite(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublic(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setPhone(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOwner(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setTitle(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setPath(_tmpParentFolderId);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(converter.toDate(_tmp_2));
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAuditProofUntil)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfAuditProofUntil);
            }
            _item.setProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setTrashed(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setViewOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setEncrypted(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setRevision(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setShareToken(_tmpKeyName);
            final Integer _tmpPages;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmpPages = null;
            } else {
              _tmpPages = _cursor.getInt(_cursorIndexOfPages);
            }
            _item.setPages(_tmpPages);
            final String _tmpDocumentTypeId;
            if (_cursor.isNull(_cursorIndexOfDocumentTypeId)) {
              _tmpDocumentTypeId = null;
            } else {
              _tmpDocumentTypeId = _cursor.getString(_cursorIndexOfDocumentTypeId);
            }
            _item.setDescription(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setSelectable(_tmpIsEditable);
            _result.add(_item);
          }
          // An empty or unknown folder gives an empty list rather than null.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
