package app.document;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import a1.b_2;
import a1.c_2;
import app.contacts.SortOrder;
import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;
import b1.f_2;
import y0.i_2;
import y0.j_2;
import y0.n_2;
import y0.o_2;

/**
 * Room DAO for the `Document` table. Every write runs between e() and j(), and B() is reached only
 * when the write returns without throwing. Every read maps the same 25 columns onto LocalDocument.
 */
public final class DocumentDaoImpl implements DocumentDao {
  private final RoomDatabase database;

  private final j_2<LocalDocument> insertionAdapter;

  /**
   * Date fields are stored as Long timestamps. This converter is used in both directions, and a
   * null Long stays null.
   */
  private final DateConverter converter = new DateConverter();

  private final i_2<LocalDocument> deletionAdapter;

  private final i_2<LocalDocument> updateAdapter;

  private final o_2 deleteLikeStatement;

  /**
   * Builds the three entity adapters and the shared delete statement once per DAO, so every call
   * reuses the same SQL text.
   */
  public DocumentDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new j_2<LocalDocument>(__db) {
      @Override
      public String d() {
        // Column order here fixes the bind indexes in g() below, 1 to 25. Adding or moving a
        // column means renumbering every bind that follows it. OR REPLACE makes an insert of an
        // existing key replace that row instead of failing.
        return "INSERT OR REPLACE INTO `Document` (`id`,`name`,`modified`,`isShared`,`isEncrypted`,`isAuditProof`,`isOffline`,`isPublished`,`version`,`parentFolderName`,`originalName`,`description`,`parentFolderId`,`created`,`auditProofUntil`,`mimeType`,`isDeleted`,`isDownloadOnly`,`isOwnDocument`,`size`,`ownerSid`,`keyName`,`pages`,`documentTypeId`,`isEditable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 _stmt, LocalDocument _entity) {
        if (_entity.getId() == null) {
          _stmt.s(1);
        } else {
          _stmt.m(1, _entity.getId());
        }
        if (_entity.getName() == null) {
          _stmt.s(2);
        } else {
          _stmt.m(2, _entity.getName());
        }
        final Long _tmp;
        _tmp = converter.toTimestamp(_entity.getModified());
        if (_tmp == null) {
          _stmt.s(3);
        } else {
          _stmt.R(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = _entity.isShared() ? 1 : 0;
        _stmt.R(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _entity.isEncrypted() ? 1 : 0;
        _stmt.R(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _entity.isAuditProof() ? 1 : 0;
        _stmt.R(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = _entity.isOffline() ? 1 : 0;
        _stmt.R(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = _entity.isPublished() ? 1 : 0;
        _stmt.R(8, _tmp_5);
        // version is a primitive and is bound with no null check. The same holds for size at index
        // 20.
        _stmt.R(9, _entity.getVersion());
        if (_entity.getParentFolderName() == null) {
          _stmt.s(10);
        } else {
          _stmt.m(10, _entity.getParentFolderName());
        }
        if (_entity.getOriginalName() == null) {
          _stmt.s(11);
        } else {
          _stmt.m(11, _entity.getOriginalName());
        }
        if (_entity.getDescription() == null) {
          _stmt.s(12);
        } else {
          _stmt.m(12, _entity.getDescription());
        }
        if (_entity.getParentFolderId() == null) {
          _stmt.s(13);
        } else {
          _stmt.m(13, _entity.getParentFolderId());
        }
        final Long _tmp_6;
        _tmp_6 = converter.toTimestamp(_entity.getCreated());
        if (_tmp_6 == null) {
          _stmt.s(14);
        } else {
          _stmt.R(14, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = converter.toTimestamp(_entity.getAuditProofUntil());
        if (_tmp_7 == null) {
          _stmt.s(15);
        } else {
          _stmt.R(15, _tmp_7);
        }
        if (_entity.getMimeType() == null) {
          _stmt.s(16);
        } else {
          _stmt.m(16, _entity.getMimeType());
        }
        final int _tmp_8;
        _tmp_8 = _entity.isDeleted() ? 1 : 0;
        _stmt.R(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = _entity.isDownloadOnly() ? 1 : 0;
        _stmt.R(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = _entity.isOwnDocument() ? 1 : 0;
        _stmt.R(19, _tmp_10);
        _stmt.R(20, _entity.getSize());
        if (_entity.getOwnerSid() == null) {
          _stmt.s(21);
        } else {
          _stmt.m(21, _entity.getOwnerSid());
        }
        if (_entity.getKeyName() == null) {
          _stmt.s(22);
        } else {
          _stmt.m(22, _entity.getKeyName());
        }
        // pages is a nullable Integer, so it gets the same null branch as the strings.
        if (_entity.getPages() == null) {
          _stmt.s(23);
        } else {
          _stmt.R(23, _entity.getPages());
        }
        if (_entity.getDocumentTypeId() == null) {
          _stmt.s(24);
        } else {
          _stmt.m(24, _entity.getDocumentTypeId());
        }
        final int _tmp_11;
        _tmp_11 = _entity.isEditable() ? 1 : 0;
        _stmt.R(25, _tmp_11);
      }
    };
    this.deletionAdapter = new i_2<LocalDocument>(__db) {
      @Override
      public String d() {
        // Matches on the primary key only, so none of the entity's other fields affect which row
        // is deleted.
        return "DELETE FROM `Document` WHERE `id` = ?";
      }

      @Override
      public void g(f_2 _stmt, LocalDocument _entity) {
        if (_entity.getId() == null) {
          _stmt.s(1);
        } else {
          _stmt.m(1, _entity.getId());
        }
      }
    };
    this.updateAdapter = new i_2<LocalDocument>(__db) {
      @Override
      public String d() {
        // The 25 SET values come first and the WHERE id is the 26th placeholder. With OR ABORT, a
        // constraint violation fails the statement instead of replacing rows.
        return "UPDATE OR ABORT `Document` SET `id` = ?,`name` = ?,`modified` = ?,`isShared` = ?,`isEncrypted` = ?,`isAuditProof` = ?,`isOffline` = ?,`isPublished` = ?,`version` = ?,`parentFolderName` = ?,`originalName` = ?,`description` = ?,`parentFolderId` = ?,`created` = ?,`auditProofUntil` = ?,`mimeType` = ?,`isDeleted` = ?,`isDownloadOnly` = ?,`isOwnDocument` = ?,`size` = ?,`ownerSid` = ?,`keyName` = ?,`pages` = ?,`documentTypeId` = ?,`isEditable` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f_2 _stmt, LocalDocument _entity) {
        if (_entity.getId() == null) {
          _stmt.s(1);
        } else {
          _stmt.m(1, _entity.getId());
        }
        if (_entity.getName() == null) {
          _stmt.s(2);
        } else {
          _stmt.m(2, _entity.getName());
        }
        final Long _tmp;
        _tmp = converter.toTimestamp(_entity.getModified());
        if (_tmp == null) {
          _stmt.s(3);
        } else {
          _stmt.R(3, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = _entity.isShared() ? 1 : 0;
        _stmt.R(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = _entity.isEncrypted() ? 1 : 0;
        _stmt.R(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = _entity.isAuditProof() ? 1 : 0;
        _stmt.R(6, _tmp_3);
        final int _tmp_4;
        _tmp_4 = _entity.isOffline() ? 1 : 0;
        _stmt.R(7, _tmp_4);
        final int _tmp_5;
        _tmp_5 = _entity.isPublished() ? 1 : 0;
        _stmt.R(8, _tmp_5);
        _stmt.R(9, _entity.getVersion());
        if (_entity.getParentFolderName() == null) {
          _stmt.s(10);
        } else {
          _stmt.m(10, _entity.getParentFolderName());
        }
        if (_entity.getOriginalName() == null) {
          _stmt.s(11);
        } else {
          _stmt.m(11, _entity.getOriginalName());
        }
        if (_entity.getDescription() == null) {
          _stmt.s(12);
        } else {
          _stmt.m(12, _entity.getDescription());
        }
        if (_entity.getParentFolderId() == null) {
          _stmt.s(13);
        } else {
          _stmt.m(13, _entity.getParentFolderId());
        }
        final Long _tmp_6;
        _tmp_6 = converter.toTimestamp(_entity.getCreated());
        if (_tmp_6 == null) {
          _stmt.s(14);
        } else {
          _stmt.R(14, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = converter.toTimestamp(_entity.getAuditProofUntil());
        if (_tmp_7 == null) {
          _stmt.s(15);
        } else {
          _stmt.R(15, _tmp_7);
        }
        if (_entity.getMimeType() == null) {
          _stmt.s(16);
        } else {
          _stmt.m(16, _entity.getMimeType());
        }
        final int _tmp_8;
        _tmp_8 = _entity.isDeleted() ? 1 : 0;
        _stmt.R(17, _tmp_8);
        final int _tmp_9;
        _tmp_9 = _entity.isDownloadOnly() ? 1 : 0;
        _stmt.R(18, _tmp_9);
        final int _tmp_10;
        _tmp_10 = _entity.isOwnDocument() ? 1 : 0;
        _stmt.R(19, _tmp_10);
        _stmt.R(20, _entity.getSize());
        if (_entity.getOwnerSid() == null) {
          _stmt.s(21);
        } else {
          _stmt.m(21, _entity.getOwnerSid());
        }
        if (_entity.getKeyName() == null) {
          _stmt.s(22);
        } else {
          _stmt.m(22, _entity.getKeyName());
        }
        if (_entity.getPages() == null) {
          _stmt.s(23);
        } else {
          _stmt.R(23, _entity.getPages());
        }
        if (_entity.getDocumentTypeId() == null) {
          _stmt.s(24);
        } else {
          _stmt.m(24, _entity.getDocumentTypeId());
        }
        final int _tmp_11;
        _tmp_11 = _entity.isEditable() ? 1 : 0;
        _stmt.R(25, _tmp_11);
        // This second id bind must stay last to match the trailing `?` in the UPDATE text.
        if (_entity.getId() == null) {
          _stmt.s(26);
        } else {
          _stmt.m(26, _entity.getId());
        }
      }
    };
    this.deleteLikeStatement = new o_2(__db) {
      @Override
      public String d() {
        // LIKE is case-insensitive for ASCII and treats % and _ in the argument as wildcards, so
        // one call can remove several rows.
        final String _query = "DELETE FROM Document WHERE id LIKE ?";
        return _query;
      }
    };
  }

  // This DAO needs no extra type converters registered.
  public static List<Class<?>> getRequiredConverters() {
    // No extra type converters are required. The DateConverter is created directly in the field
    // above.
    return Collections.emptyList();
  }

  @Override
  public void insertDocuments(List<LocalDocument> documents) {
    this.database.d();
    this.database.e();
    try {
      this.insertionAdapter.h(documents);
      this.database.B();
    } finally {
      this.database.j();
    }
  }

  @Override
  public void deleteDocuments(List<LocalDocument> documents) {
    this.database.d();
    this.database.e();
    try {
      this.deletionAdapter.i(documents);
      this.database.B();
    } finally {
      this.database.j();
    }
  }

  @Override
  public LiveData<LocalDocument> observeDocument(String id) {
    // Uses LIKE, so the case and wildcard rules of deleteDocumentById apply here too.
    final String _sql = "SELECT * FROM Document WHERE id LIKE ?";
    // The 1 must equal the number of `?` in _sql.
    final n_2 _statement = n_2.t(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, id);
    }
    // Only the `Document` table is observed. Changes to other tables do not trigger a re-query.
    return this.database.l().e(new String[] {"Document"}, false, new Callable<LocalDocument>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public LocalDocument call() throws Exception {
        // Opens a cursor on each emission. It is always closed in the finally below, even when
        // mapping throws.
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the mapping does not depend on the column order of
          // `SELECT *`.
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
          final LocalDocument _result;
          // Only the first matching row is used. Further LIKE matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            // id goes through the constructor. Every other field is set afterward through its
            // setter.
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
            // A NULL `modified` stays a null Date.
            _result.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            // Boolean columns are read with no null check. A NULL reads as 0, giving false, and
            // any nonzero value gives true.
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _result.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _result.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _result.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _result.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _result.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            // Primitive int and long columns such as version and size also have no null branch.
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _result.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _result.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _result.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _result.setParentFolderId(_tmpParentFolderId);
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
            _result.setAuditProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _result.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _result.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _result.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _result.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _result.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _result.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _result.setKeyName(_tmpKeyName);
            // pages keeps null apart from 0 by checking isNull first.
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
            _result.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _result.setEditable(_tmpIsEditable);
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

  @Override
  public void deleteDocumentById(String id) {
    this.database.d();
    final f_2 _stmt = this.deleteLikeStatement.a();
    int _argIndex = 1;
    if (id == null) {
      _stmt.s(_argIndex);
    } else {
      _stmt.m(_argIndex, id);
    }
    this.database.e();
    try {
      // If q() throws, B() is skipped but j() and f() still run.
      _stmt.q();
      this.database.B();
    } finally {
      this.database.j();
      this.deleteLikeStatement.f(_stmt);
    }
  }

  @Override
  public LiveData<List<LocalDocument>> observeSharedDocumentsInFolder(String ownerSID,
      String folderName, SortOrder sortBy) {
    // The third `?` picks the sort key. An unmatched or NULL value makes the CASE NULL for every
    // row, so rows fall back to `id ASC`. The trailing `id ASC` also breaks ties between equal
    // keys.
    final String _sql = "SELECT * FROM Document WHERE isShared = 1 AND ownerSid = ? AND parentFolderId = ? ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // The 3 must equal the placeholders bound below, in the order owner, folder, sort.
    final n_2 _statement = n_2.t(_sql, 3);
    int _argIndex = 1;
    // ownerSid and parentFolderId use `=`, so a null argument binds NULL and matches nothing.
    if (ownerSID == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, ownerSID);
    }
    _argIndex = 2;
    if (folderName == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, folderName);
    }
    _argIndex = 3;
    final String _tmp;
    // SortOrder is turned into the string tested by the CASE. A null result binds NULL and gives
    // id order.
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, _tmp);
    }
    return this.database.l().e(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
          // Sized from the row count to avoid regrowth. An empty result yields an empty list, not
          // null.
          final List<LocalDocument> _result = new ArrayList<LocalDocument>(_cursor.getCount());
          // Rows are added in cursor order, so the ORDER BY in _sql is the order callers see.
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
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentFolderId(_tmpParentFolderId);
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
            _item.setAuditProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setKeyName(_tmpKeyName);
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
            _item.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setEditable(_tmpIsEditable);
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
  public LiveData<DocumentWithAttributes> observeDocumentWithType(String id) {
    // Document.* and DocumentType.typeName are both selected. DocumentType's own id is not
    // selected, so the "id" lookup below reads Document.id.
    final String _sql = "SELECT Document.*, DocumentType.typeName FROM Document JOIN DocumentType ON Document.documentTypeId = DocumentType.id WHERE Document.id LIKE ?";
    final n_2 _statement = n_2.t(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, id);
    }
    // Both joined tables are observed, so a type rename also re-emits.
    return this.database.l().e(new String[] {"Document","DocumentType"}, false, new Callable<DocumentWithAttributes>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public DocumentWithAttributes call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
          final int _cursorIndexOfTypeName = b_2.e(_cursor, "typeName");
          final DocumentWithAttributes _result;
          // As in observeDocument, only the first row is mapped.
          if(_cursor.moveToFirst()) {
            // typeName is read before the document, and it is kept even when the document part is
            // null.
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
              _tmpDocument.setShared(_tmpIsShared);
              final boolean _tmpIsEncrypted;
              _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
              _tmpDocument.setEncrypted(_tmpIsEncrypted);
              final boolean _tmpIsAuditProof;
              _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
              _tmpDocument.setAuditProof(_tmpIsAuditProof);
              final boolean _tmpIsOffline;
              _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
              _tmpDocument.setOffline(_tmpIsOffline);
              final boolean _tmpIsPublished;
              _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
              _tmpDocument.setPublished(_tmpIsPublished);
              final int _tmpVersion;
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
              _tmpDocument.setVersion(_tmpVersion);
              final String _tmpParentFolderName;
              if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
                _tmpParentFolderName = null;
              } else {
                _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
              }
              _tmpDocument.setParentFolderName(_tmpParentFolderName);
              final String _tmpOriginalName;
              if (_cursor.isNull(_cursorIndexOfOriginalName)) {
                _tmpOriginalName = null;
              } else {
                _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
              }
              _tmpDocument.setOriginalName(_tmpOriginalName);
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpDocument.setDescription(_tmpDescription);
              final String _tmpParentFolderId;
              if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                _tmpParentFolderId = null;
              } else {
                _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
              }
              _tmpDocument.setParentFolderId(_tmpParentFolderId);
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
              _tmpDocument.setAuditProofUntil(converter.toDate(_tmp_2));
              final String _tmpMimeType;
              if (_cursor.isNull(_cursorIndexOfMimeType)) {
                _tmpMimeType = null;
              } else {
                _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
              }
              _tmpDocument.setMimeType(_tmpMimeType);
              final boolean _tmpIsDeleted;
              _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
              _tmpDocument.setDeleted(_tmpIsDeleted);
              final boolean _tmpIsDownloadOnly;
              _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
              _tmpDocument.setDownloadOnly(_tmpIsDownloadOnly);
              final boolean _tmpIsOwnDocument;
              _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
              _tmpDocument.setOwnDocument(_tmpIsOwnDocument);
              final long _tmpSize;
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
              _tmpDocument.setSize(_tmpSize);
              final String _tmpOwnerSID;
              if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
                _tmpOwnerSID = null;
              } else {
                _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
              }
              _tmpDocument.setOwnerSid(_tmpOwnerSID);
              final String _tmpKeyName;
              if (_cursor.isNull(_cursorIndexOfKeyName)) {
                _tmpKeyName = null;
              } else {
                _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
              }
              _tmpDocument.setKeyName(_tmpKeyName);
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
              _tmpDocument.setDocumentTypeId(_tmpDocumentTypeId);
              final boolean _tmpIsEditable;
              _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
              _tmpDocument.setEditable(_tmpIsEditable);
            }
            // The document may be null here while typeName is not. Callers must allow for either
            // being null.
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

  @Override
  public void updateDocuments(List<LocalDocument> documents) {
    this.database.d();
    this.database.e();
    try {
      this.updateAdapter.i(documents);
      this.database.B();
    } finally {
      this.database.j();
    }
  }

  @Override
  public LocalDocument getDocumentById(String id) {
    final String _sql = "SELECT * FROM Document WHERE id LIKE ?";
    final n_2 _statement = n_2.t(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, id);
    }
    this.database.d();
    // The cursor and the statement are both released in the finally block, even if mapping throws.
    final Cursor _cursor = c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
      final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
      final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
      final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
      final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
      final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
      final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
      final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
      final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
      final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
      final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
      final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
      final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
      final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
      final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
      final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
      final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
      final int _cursorIndexOfSize = b_2.e(_cursor, "size");
      final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
      final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
      final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
      final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
      final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
      final LocalDocument _result;
      // Only the first LIKE match is returned.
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
        _result.setShared(_tmpIsShared);
        final boolean _tmpIsEncrypted;
        _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
        _result.setEncrypted(_tmpIsEncrypted);
        final boolean _tmpIsAuditProof;
        _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
        _result.setAuditProof(_tmpIsAuditProof);
        final boolean _tmpIsOffline;
        _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
        _result.setOffline(_tmpIsOffline);
        final boolean _tmpIsPublished;
        _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
        _result.setPublished(_tmpIsPublished);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final String _tmpParentFolderName;
        if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
          _tmpParentFolderName = null;
        } else {
          _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
        }
        _result.setParentFolderName(_tmpParentFolderName);
        final String _tmpOriginalName;
        if (_cursor.isNull(_cursorIndexOfOriginalName)) {
          _tmpOriginalName = null;
        } else {
          _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        }
        _result.setOriginalName(_tmpOriginalName);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setDescription(_tmpDescription);
        final String _tmpParentFolderId;
        if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
          _tmpParentFolderId = null;
        } else {
          _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
        }
        _result.setParentFolderId(_tmpParentFolderId);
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
        _result.setAuditProofUntil(converter.toDate(_tmp_2));
        final String _tmpMimeType;
        if (_cursor.isNull(_cursorIndexOfMimeType)) {
          _tmpMimeType = null;
        } else {
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
        }
        _result.setMimeType(_tmpMimeType);
        final boolean _tmpIsDeleted;
        _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _result.setDeleted(_tmpIsDeleted);
        final boolean _tmpIsDownloadOnly;
        _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
        _result.setDownloadOnly(_tmpIsDownloadOnly);
        final boolean _tmpIsOwnDocument;
        _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
        _result.setOwnDocument(_tmpIsOwnDocument);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
        final String _tmpOwnerSID;
        if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
          _tmpOwnerSID = null;
        } else {
          _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
        }
        _result.setOwnerSid(_tmpOwnerSID);
        final String _tmpKeyName;
        if (_cursor.isNull(_cursorIndexOfKeyName)) {
          _tmpKeyName = null;
        } else {
          _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
        }
        _result.setKeyName(_tmpKeyName);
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
        _result.setDocumentTypeId(_tmpDocumentTypeId);
        final boolean _tmpIsEditable;
        _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
        _result.setEditable(_tmpIsEditable);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.I();
    }
  }

  @Override
  public void updateDocument(LocalDocument document) {
    this.database.d();
    this.database.e();
    try {
      this.updateAdapter.h(document);
      this.database.B();
    } finally {
      this.database.j();
    }
  }

  @Override
  public LiveData<List<LocalDocument>> observeDeletedDocuments(SortOrder sortBy) {
    final String _sql = "SELECT * FROM Document WHERE isDeleted = 1 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // One placeholder only, for the sort key.
    final n_2 _statement = n_2.t(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, _tmp);
    }
    return this.database.l().e(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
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
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentFolderId(_tmpParentFolderId);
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
            _item.setAuditProofUntil(converter.toDate(_tmp_2));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setKeyName(_tmpKeyName);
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
            _item.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setEditable(_tmpIsEditable);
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
  public void insertDocument(LocalDocument document) {
    this.database.d();
    this.database.e();
    try {
      this.insertionAdapter.i(document);
      this.database.B();
    } finally {
      this.database.j();
    }
  }

  @Override
  public LiveData<List<LocalDocument>> observeAuditProofDocuments(String ownerSID,
      SortOrder sortBy) {
    final String _sql = "SELECT * FROM Document WHERE ownerSid LIKE ? AND isAuditProof = 1 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // Bind order is owner, then sort key, and the 2 must equal both placeholders.
    final n_2 _statement = n_2.t(_sql, 2);
    int _argIndex = 1;
    if (ownerSID == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, ownerSID);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, _tmp);
    }
    return this.database.l().e(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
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
            // Numbered from _1 because _tmp already holds the bound sort string in the enclosing
            // method.
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfModified);
            }
            _item.setModified(converter.toDate(_tmp_1));
            final boolean _tmpIsShared;
            _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
            _item.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentFolderId(_tmpParentFolderId);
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
            _item.setAuditProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setKeyName(_tmpKeyName);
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
            _item.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setEditable(_tmpIsEditable);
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
  public LiveData<List<LocalDocument>> observeOfflineDocuments(SortOrder sortBy) {
    // The fixed keys isOwnDocument and ownerSid come before the CASE, so the chosen sort key only
    // orders rows within one owner group.
    final String _sql = "SELECT * FROM Document WHERE isOffline = 1 ORDER BY isOwnDocument DESC,ownerSid,CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    final n_2 _statement = n_2.t(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, _tmp);
    }
    return this.database.l().e(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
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
            _item.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentFolderId(_tmpParentFolderId);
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
            _item.setAuditProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setKeyName(_tmpKeyName);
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
            _item.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setEditable(_tmpIsEditable);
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
  public LiveData<List<LocalDocument>> observeDocumentsInFolder(String folderId, SortOrder sortBy) {
    // `isDeleted = 0` keeps rows flagged as deleted out of this list, while
    // observeDeletedDocuments lists exactly those rows.
    final String _sql = "SELECT * FROM Document WHERE parentFolderId Like ? AND isDeleted = 0 ORDER BY CASE ? WHEN 'name' THEN name COLLATE NOCASE WHEN 'modified' THEN modified COLLATE NOCASE WHEN 'created' THEN created COLLATE NOCASE END, id ASC";
    // Bind order is folder id, then sort key.
    final n_2 _statement = n_2.t(_sql, 2);
    int _argIndex = 1;
    if (folderId == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, folderId);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = converter.toOrderString(sortBy);
    if (_tmp == null) {
      _statement.s(_argIndex);
    } else {
      _statement.m(_argIndex, _tmp);
    }
    return this.database.l().e(new String[] {"Document"}, false, new Callable<List<LocalDocument>>() {
      @Override
      protected void finalize() {
        _statement.I();
      }

      @Override
      public List<LocalDocument> call() throws Exception {
        final Cursor _cursor = c_2.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.e(_cursor, "id");
          final int _cursorIndexOfName = b_2.e(_cursor, "name");
          final int _cursorIndexOfModified = b_2.e(_cursor, "modified");
          final int _cursorIndexOfIsShared = b_2.e(_cursor, "isShared");
          final int _cursorIndexOfIsEncrypted = b_2.e(_cursor, "isEncrypted");
          final int _cursorIndexOfIsAuditProof = b_2.e(_cursor, "isAuditProof");
          final int _cursorIndexOfIsOffline = b_2.e(_cursor, "isOffline");
          final int _cursorIndexOfIsPublished = b_2.e(_cursor, "isPublished");
          final int _cursorIndexOfVersion = b_2.e(_cursor, "version");
          final int _cursorIndexOfParentFolderName = b_2.e(_cursor, "parentFolderName");
          final int _cursorIndexOfOriginalName = b_2.e(_cursor, "originalName");
          final int _cursorIndexOfDescription = b_2.e(_cursor, "description");
          final int _cursorIndexOfParentFolderId = b_2.e(_cursor, "parentFolderId");
          final int _cursorIndexOfCreated = b_2.e(_cursor, "created");
          final int _cursorIndexOfAuditProofUntil = b_2.e(_cursor, "auditProofUntil");
          final int _cursorIndexOfMimeType = b_2.e(_cursor, "mimeType");
          final int _cursorIndexOfIsDeleted = b_2.e(_cursor, "isDeleted");
          final int _cursorIndexOfIsDownloadOnly = b_2.e(_cursor, "isDownloadOnly");
          final int _cursorIndexOfIsOwnDocument = b_2.e(_cursor, "isOwnDocument");
          final int _cursorIndexOfSize = b_2.e(_cursor, "size");
          final int _cursorIndexOfOwnerSID = b_2.e(_cursor, "ownerSid");
          final int _cursorIndexOfKeyName = b_2.e(_cursor, "keyName");
          final int _cursorIndexOfPages = b_2.e(_cursor, "pages");
          final int _cursorIndexOfDocumentTypeId = b_2.e(_cursor, "documentTypeId");
          final int _cursorIndexOfIsEditable = b_2.e(_cursor, "isEditable");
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
            _item.setShared(_tmpIsShared);
            final boolean _tmpIsEncrypted;
            _tmpIsEncrypted = _cursor.getInt(_cursorIndexOfIsEncrypted) != 0;
            _item.setEncrypted(_tmpIsEncrypted);
            final boolean _tmpIsAuditProof;
            _tmpIsAuditProof = _cursor.getInt(_cursorIndexOfIsAuditProof) != 0;
            _item.setAuditProof(_tmpIsAuditProof);
            final boolean _tmpIsOffline;
            _tmpIsOffline = _cursor.getInt(_cursorIndexOfIsOffline) != 0;
            _item.setOffline(_tmpIsOffline);
            final boolean _tmpIsPublished;
            _tmpIsPublished = _cursor.getInt(_cursorIndexOfIsPublished) != 0;
            _item.setPublished(_tmpIsPublished);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item.setVersion(_tmpVersion);
            final String _tmpParentFolderName;
            if (_cursor.isNull(_cursorIndexOfParentFolderName)) {
              _tmpParentFolderName = null;
            } else {
              _tmpParentFolderName = _cursor.getString(_cursorIndexOfParentFolderName);
            }
            _item.setParentFolderName(_tmpParentFolderName);
            final String _tmpOriginalName;
            if (_cursor.isNull(_cursorIndexOfOriginalName)) {
              _tmpOriginalName = null;
            } else {
              _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            }
            _item.setOriginalName(_tmpOriginalName);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmpDescription);
            final String _tmpParentFolderId;
            if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
              _tmpParentFolderId = null;
            } else {
              _tmpParentFolderId = _cursor.getString(_cursorIndexOfParentFolderId);
            }
            _item.setParentFolderId(_tmpParentFolderId);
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
            _item.setAuditProofUntil(converter.toDate(_tmp_3));
            final String _tmpMimeType;
            if (_cursor.isNull(_cursorIndexOfMimeType)) {
              _tmpMimeType = null;
            } else {
              _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            }
            _item.setMimeType(_tmpMimeType);
            final boolean _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.setDeleted(_tmpIsDeleted);
            final boolean _tmpIsDownloadOnly;
            _tmpIsDownloadOnly = _cursor.getInt(_cursorIndexOfIsDownloadOnly) != 0;
            _item.setDownloadOnly(_tmpIsDownloadOnly);
            final boolean _tmpIsOwnDocument;
            _tmpIsOwnDocument = _cursor.getInt(_cursorIndexOfIsOwnDocument) != 0;
            _item.setOwnDocument(_tmpIsOwnDocument);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpOwnerSID;
            if (_cursor.isNull(_cursorIndexOfOwnerSID)) {
              _tmpOwnerSID = null;
            } else {
              _tmpOwnerSID = _cursor.getString(_cursorIndexOfOwnerSID);
            }
            _item.setOwnerSid(_tmpOwnerSID);
            final String _tmpKeyName;
            if (_cursor.isNull(_cursorIndexOfKeyName)) {
              _tmpKeyName = null;
            } else {
              _tmpKeyName = _cursor.getString(_cursorIndexOfKeyName);
            }
            _item.setKeyName(_tmpKeyName);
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
            _item.setDocumentTypeId(_tmpDocumentTypeId);
            final boolean _tmpIsEditable;
            _tmpIsEditable = _cursor.getInt(_cursorIndexOfIsEditable) != 0;
            _item.setEditable(_tmpIsEditable);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
