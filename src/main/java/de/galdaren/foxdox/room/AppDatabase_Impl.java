package de.galdaren.foxdox.room;

import android.os.Build;

import a1.g_2;

import androidx.room.g0_2;
import androidx.room.n_2;

import app.contact.AttachmentDaoImpl;
import app.contact.ContactDao;
import app.contact.ContactDaoImpl;
import app.contact.DocumentDao2;
import contact.DocumentKeyDao;
import app.contact.DocumentKeyDaoImpl;
import app.contact.FolderDaoImpl;
import app.contact.FolderStore;
import app.contact.MessageDao;
import app.contact.MessageDaoImpl;
import document.DocumentAttributeDao;
import app.document.DocumentAttributeDaoImpl;
import document.DocumentDao;
import app.document.DocumentDaoImpl;
import app.document.DocumentTypeDao;
import app.document.DocumentTypeRoomDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile DocumentTypeDao messageDao;

  private volatile MessageDao documentAttributeDao;

  private volatile FolderStore documentKeyDao;

  private volatile DocumentDao folderDao;

  private volatile DocumentDao2 contactDao;

  private volatile DocumentAttributeDao documentTypeDao;

  private volatile ContactDao documentDao;

  private volatile DocumentKeyDao documentAttributeValueDao;

  @Override
  public ContactDao getDocumentDao() {
    // Double-checked lazy creation: the volatile read returns an instance already built without
    // locking. The synchronized re-check ensures only one ContactDaoImpl is ever created per
    // database.
    if (documentDao != null) {
      return documentDao;
    } else {
      synchronized(this) {
        if(documentDao == null) {
          documentDao = new ContactDaoImpl(this);
        }
        return documentDao;
      }
    }
  }

  @Override
  public DocumentAttributeDao getPendingUploadDao() {
    // Same lazy single-instance pattern, yielding one DocumentAttributeDaoImpl per database. The
    // field names in this class do not match their types, so go by the declared type.
    if (documentTypeDao != null) {
      return documentTypeDao;
    } else {
      synchronized(this) {
        if(documentTypeDao == null) {
          documentTypeDao = new DocumentAttributeDaoImpl(this);
        }
        return documentTypeDao;
      }
    }
  }

  @Override
  public DocumentDao getUploadDao() {
    // Same pattern, yielding one DocumentDaoImpl stored in folderDao.
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new DocumentDaoImpl(this);
        }
        return folderDao;
      }
    }
  }

  @Override
  public DocumentKeyDao getFolderDao() {
    // Same pattern, yielding one DocumentKeyDaoImpl stored in documentAttributeValueDao.
    if (documentAttributeValueDao != null) {
      return documentAttributeValueDao;
    } else {
      synchronized(this) {
        if(documentAttributeValueDao == null) {
          documentAttributeValueDao = new DocumentKeyDaoImpl(this);
        }
        return documentAttributeValueDao;
      }
    }
  }

  @Override
  public DocumentTypeDao getSettingsDao() {
    // Same pattern, yielding one DocumentTypeRoomDao stored in messageDao.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new DocumentTypeRoomDao(this);
        }
        return messageDao;
      }
    }
  }

  @Override
  public DocumentDao2 getUserDao() {
    // Same pattern, yielding one FolderDaoImpl stored in contactDao.
    if (contactDao != null) {
      return contactDao;
    } else {
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new FolderDaoImpl(this);
        }
        return contactDao;
      }
    }
  }

  @Override
  public FolderStore getBlobDao() {
    // Same pattern, yielding one AttachmentDaoImpl stored in documentKeyDao.
    if (documentKeyDao != null) {
      return documentKeyDao;
    } else {
      synchronized(this) {
        if(documentKeyDao == null) {
          documentKeyDao = new AttachmentDaoImpl(this);
        }
        return documentKeyDao;
      }
    }
  }

  @Override
  public MessageDao getThumbnailDao() {
    // Same pattern, yielding one MessageDaoImpl stored in documentAttributeDao.
    if (documentAttributeDao != null) {
      return documentAttributeDao;
    } else {
      synchronized(this) {
        if(documentAttributeDao == null) {
          documentAttributeDao = new MessageDaoImpl(this);
        }
        return documentAttributeDao;
      }
    }
  }

  @Override
  public void f() {
    super.c();
    final b1.b_2 _db = super.m().f0();
    // Foreign keys are handled in one of two ways depending on the API level. On Lollipop and
    // later, checks are deferred to commit. On older releases, enforcement is turned off for the
    // whole clear.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.l("PRAGMA foreign_keys = FALSE");
      }
      super.e();
      // defer_foreign_keys is reset when each transaction ends, so it has to be set after
      // super.e(). Setting it earlier would be lost before the deletes run.
      if (_supportsDeferForeignKeys) {
        _db.l("PRAGMA defer_foreign_keys = TRUE");
      }
      // Tables are emptied in the order listed in h(), not parent-last. For example, Document goes
      // before DocumentAttributeValue and DocumentType goes before Document. Without deferred or
      // disabled checks, some of these deletes would hit constraint errors partway through. With
      // checks deferred, the commit only sees empty tables.
      _db.l("DELETE FROM `Message`");
      _db.l("DELETE FROM `MessageAttachment`");
      _db.l("DELETE FROM `Document`");
      _db.l("DELETE FROM `Folder`");
      _db.l("DELETE FROM `DocumentType`");
      _db.l("DELETE FROM `DocumentAttribute`");
      _db.l("DELETE FROM `Contact`");
      _db.l("DELETE FROM `DocumentKey`");
      _db.l("DELETE FROM `DocumentAttributeValue`");
      // If any delete throws, super.B() is skipped but the finally block still runs. Foreign keys
      // are then re-enabled and the WAL checkpoint still happens.
      super.B();
    } finally {
      super.j();
      // Restores the enforcement switched off above, and only on pre-Lollipop devices. Without it,
      // this connection would keep running with no foreign key checks after the clear.
      if (!_supportsDeferForeignKeys) {
        _db.l("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies WAL content back into the main database file, so the VACUUM below
      // can shrink the file. The returned cursor is closed at once because only the side effect
      // matters.
      _db.i0("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it runs only when _db.A() is false.
      if (!_db.A()) {
        _db.l("VACUUM");
      }
    }
  }

  @Override
  protected n_2 h() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These nine table names must match the CREATE statements in i() and the DELETE list in f(). A
    // table added to the schema but left out here is not tracked.
    return new n_2(this, _shadowTablesMap, _viewTables, "Message","MessageAttachment","Document","Folder","DocumentType","DocumentAttribute","Contact","DocumentKey","DocumentAttributeValue");
  }

  @Override
  protected b1.c_2 i(androidx.room.h_2 configuration) {
    final g0_2 _openCallback = new g0_2(configuration, new g0_2.a_2(7) {
      @Override
      public void a(b1.b_2 _db) {
        _db.l("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `senderName` TEXT NOT NULL, `subject` TEXT NOT NULL, `text` TEXT NOT NULL, `created` INTEGER, `isRead` INTEGER NOT NULL, `isHasAttachments` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // ON DELETE CASCADE removes a Message's attachments along with it. The index on messageId
        // keeps that cascade and per-message lookups from scanning the whole table.
        _db.l("CREATE TABLE IF NOT EXISTS `MessageAttachment` (`messageId` TEXT NOT NULL, `primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, FOREIGN KEY(`messageId`) REFERENCES `Message`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.l("CREATE INDEX IF NOT EXISTS `index_MessageAttachment_messageId` ON `MessageAttachment` (`messageId`)");
        // Only Document and DocumentAttribute declare their DocumentType key as DEFERRABLE
        // INITIALLY DEFERRED. Inside a transaction, a Document may therefore be written before its
        // DocumentType row exists. The Folder key to DocumentType is checked immediately.
        _db.l("CREATE TABLE IF NOT EXISTS `Document` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `modified` INTEGER, `isShared` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `isAuditProof` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `version` INTEGER NOT NULL, `parentFolderName` TEXT NOT NULL, `originalName` TEXT NOT NULL, `description` TEXT NOT NULL, `parentFolderId` TEXT NOT NULL, `created` INTEGER, `auditProofUntil` INTEGER, `mimeType` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isDownloadOnly` INTEGER NOT NULL, `isOwnDocument` INTEGER NOT NULL, `size` INTEGER NOT NULL, `ownerSid` TEXT NOT NULL, `keyName` TEXT, `pages` INTEGER, `documentTypeId` TEXT NOT NULL, `isEditable` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`documentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        _db.l("CREATE INDEX IF NOT EXISTS `index_Document_documentTypeId` ON `Document` (`documentTypeId`)");
        // defaultDocumentTypeId is nullable, so a Folder may have no default type. Deleting a
        // DocumentType deletes every Folder that uses it as default.
        _db.l("CREATE TABLE IF NOT EXISTS `Folder` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `parentFolderId` TEXT, `created` INTEGER, `modified` INTEGER, `auditProofUntil` INTEGER, `isShared` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `isAuditProof` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `ownerSid` TEXT, `defaultDocumentTypeId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`defaultDocumentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.l("CREATE INDEX IF NOT EXISTS `index_Folder_defaultDocumentTypeId` ON `Folder` (`defaultDocumentTypeId`)");
        _db.l("CREATE TABLE IF NOT EXISTS `DocumentType` (`id` TEXT NOT NULL, `typeName` TEXT NOT NULL, `isSystem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The primary key is the pair (id, documentTypeId). The same attribute id may therefore
        // appear once per document type.
        _db.l("CREATE TABLE IF NOT EXISTS `DocumentAttribute` (`id` TEXT NOT NULL, `documentTypeId` TEXT NOT NULL, `name` TEXT, `dataType` INTEGER NOT NULL, `length` INTEGER NOT NULL, `rows` INTEGER NOT NULL, PRIMARY KEY(`id`, `documentTypeId`), FOREIGN KEY(`documentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        _db.l("CREATE INDEX IF NOT EXISTS `index_DocumentAttribute_documentTypeId` ON `DocumentAttribute` (`documentTypeId`)");
        _db.l("CREATE TABLE IF NOT EXISTS `Contact` (`sid` TEXT NOT NULL, `username` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `sharesDocuments` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        _db.l("CREATE TABLE IF NOT EXISTS `DocumentKey` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `keyHint` TEXT, `isDefaultKey` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The second foreign key is composite and must list columns in the same order as
        // DocumentAttribute's PRIMARY KEY(id, documentTypeId). Swapping them would point at the
        // wrong parent columns.
        _db.l("CREATE TABLE IF NOT EXISTS `DocumentAttributeValue` (`documentId` TEXT NOT NULL, `documentAttributeId` TEXT NOT NULL, `documentTypeId` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`documentId`, `documentAttributeId`), FOREIGN KEY(`documentId`) REFERENCES `Document`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`documentAttributeId`, `documentTypeId`) REFERENCES `DocumentAttribute`(`id`, `documentTypeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.l("CREATE INDEX IF NOT EXISTS `index_DocumentAttributeValue_documentId` ON `DocumentAttributeValue` (`documentId`)");
        _db.l("CREATE INDEX IF NOT EXISTS `index_DocumentAttributeValue_documentAttributeId_documentTypeId` ON `DocumentAttributeValue` (`documentAttributeId`, `documentTypeId`)");
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 stores the identity hash. It must equal the first hash string passed
        // to the g0_2 constructor below, or the schema check on open will not accept the file.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e607269cf2731bdde81efc8f229aeab7')");
      }

      @Override
      public void b(b1.b_2 _db) {
        // Dropping every table and then re-running the callbacks on the h list clears all local
        // content. Callers of this path lose all stored rows.
        _db.l("DROP TABLE IF EXISTS `Message`");
        _db.l("DROP TABLE IF EXISTS `MessageAttachment`");
        _db.l("DROP TABLE IF EXISTS `Document`");
        _db.l("DROP TABLE IF EXISTS `Folder`");
        _db.l("DROP TABLE IF EXISTS `DocumentType`");
        _db.l("DROP TABLE IF EXISTS `DocumentAttribute`");
        _db.l("DROP TABLE IF EXISTS `Contact`");
        _db.l("DROP TABLE IF EXISTS `DocumentKey`");
        _db.l("DROP TABLE IF EXISTS `DocumentAttributeValue`");
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b1.b_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b1.b_2 _db) {
        // The field a is assigned before the callbacks run, so code reacting to them already sees
        // this connection.
        AppDatabase_Impl.this.a = _db;
        _db.l("PRAGMA foreign_keys = ON");
        AppDatabase_Impl.this.u(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b1.b_2 _db) {
      }

      @Override
      public void f(b1.b_2 _db) {
        a1.c_2.a(_db);
      }

      @Override
      protected g0_2.b_2 g(b1.b_2 _db) {
        // Each table below is rebuilt in memory from the expected definition and compared with
        // what g_2.a reads from the file. The first mismatch returns false with both descriptions,
        // and tables after it are not checked.
        final HashMap<String, g_2.a_2> _columnsMessage = new HashMap<String, g_2.a_2>(7);
        // The fourth argument lines up with the column's position in the PRIMARY KEY clause: 1 for
        // a single key, and 1 and 2 for the pairs in DocumentAttribute and DocumentAttributeValue.
        // 0 marks a non-key column.
        _columnsMessage.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMessage.put("senderName", new g_2.a_2("senderName", "TEXT", true, 0, null, 1));
        _columnsMessage.put("subject", new g_2.a_2("subject", "TEXT", true, 0, null, 1));
        _columnsMessage.put("text", new g_2.a_2("text", "TEXT", true, 0, null, 1));
        // The third argument follows the NOT NULL clause in the CREATE statement. created is
        // nullable, so it is false here. Any change to the DDL must be mirrored in these entries,
        // or the comparison fails.
        _columnsMessage.put("created", new g_2.a_2("created", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("isRead", new g_2.a_2("isRead", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("isHasAttachments", new g_2.a_2("isHasAttachments", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysMessage = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesMessage = new HashSet<g_2.d_2>(0);
        final g_2 _infoMessage = new g_2("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final g_2 _existingMessage = g_2.a(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new g0_2.b_2(false, "Message(de.galdaren.foxdox.client.model.message.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, g_2.a_2> _columnsMessageAttachment = new HashMap<String, g_2.a_2>(5);
        _columnsMessageAttachment.put("messageId", new g_2.a_2("messageId", "TEXT", true, 0, null, 1));
        _columnsMessageAttachment.put("primaryKey", new g_2.a_2("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsMessageAttachment.put("value", new g_2.a_2("value", "TEXT", true, 0, null, 1));
        _columnsMessageAttachment.put("type", new g_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsMessageAttachment.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysMessageAttachment = new HashSet<g_2.b_2>(1);
        // The two action strings follow the DDL: ON DELETE CASCADE first, then ON UPDATE NO
        // ACTION.
        _foreignKeysMessageAttachment.add(new g_2.b_2("Message", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<g_2.d_2> _indicesMessageAttachment = new HashSet<g_2.d_2>(1);
        // Index names must match the CREATE INDEX statements exactly, including the
        // documentAttributeId_documentTypeId suffix further down.
        _indicesMessageAttachment.add(new g_2.d_2("index_MessageAttachment_messageId", false, Arrays.asList("messageId")));
        final g_2 _infoMessageAttachment = new g_2("MessageAttachment", _columnsMessageAttachment, _foreignKeysMessageAttachment, _indicesMessageAttachment);
        final g_2 _existingMessageAttachment = g_2.a(_db, "MessageAttachment");
        if (! _infoMessageAttachment.equals(_existingMessageAttachment)) {
          return new g0_2.b_2(false, "MessageAttachment(de.galdaren.foxdox.client.model.message.MessageAttachment).\n"
                  + " Expected:\n" + _infoMessageAttachment + "\n"
                  + " Found:\n" + _existingMessageAttachment);
        }
        final HashMap<String, g_2.a_2> _columnsDocument = new HashMap<String, g_2.a_2>(25);
        _columnsDocument.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDocument.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDocument.put("modified", new g_2.a_2("modified", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("isShared", new g_2.a_2("isShared", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isEncrypted", new g_2.a_2("isEncrypted", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isAuditProof", new g_2.a_2("isAuditProof", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isOffline", new g_2.a_2("isOffline", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isPublished", new g_2.a_2("isPublished", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("version", new g_2.a_2("version", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("parentFolderName", new g_2.a_2("parentFolderName", "TEXT", true, 0, null, 1));
        _columnsDocument.put("originalName", new g_2.a_2("originalName", "TEXT", true, 0, null, 1));
        _columnsDocument.put("description", new g_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsDocument.put("parentFolderId", new g_2.a_2("parentFolderId", "TEXT", true, 0, null, 1));
        _columnsDocument.put("created", new g_2.a_2("created", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("auditProofUntil", new g_2.a_2("auditProofUntil", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("mimeType", new g_2.a_2("mimeType", "TEXT", true, 0, null, 1));
        _columnsDocument.put("isDeleted", new g_2.a_2("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isDownloadOnly", new g_2.a_2("isDownloadOnly", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isOwnDocument", new g_2.a_2("isOwnDocument", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("size", new g_2.a_2("size", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("ownerSid", new g_2.a_2("ownerSid", "TEXT", true, 0, null, 1));
        _columnsDocument.put("keyName", new g_2.a_2("keyName", "TEXT", false, 0, null, 1));
        _columnsDocument.put("pages", new g_2.a_2("pages", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("documentTypeId", new g_2.a_2("documentTypeId", "TEXT", true, 0, null, 1));
        _columnsDocument.put("isEditable", new g_2.a_2("isEditable", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDocument = new HashSet<g_2.b_2>(1);
        _foreignKeysDocument.add(new g_2.b_2("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("documentTypeId"), Arrays.asList("id")));
        final HashSet<g_2.d_2> _indicesDocument = new HashSet<g_2.d_2>(1);
        _indicesDocument.add(new g_2.d_2("index_Document_documentTypeId", false, Arrays.asList("documentTypeId")));
        final g_2 _infoDocument = new g_2("Document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final g_2 _existingDocument = g_2.a(_db, "Document");
        if (! _infoDocument.equals(_existingDocument)) {
          return new g0_2.b_2(false, "Document(de.galdaren.foxdox.client.model.document.Document).\n"
                  + " Expected:\n" + _infoDocument + "\n"
                  + " Found:\n" + _existingDocument);
        }
        final HashMap<String, g_2.a_2> _columnsFolder = new HashMap<String, g_2.a_2>(14);
        _columnsFolder.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsFolder.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFolder.put("parentFolderId", new g_2.a_2("parentFolderId", "TEXT", false, 0, null, 1));
        _columnsFolder.put("created", new g_2.a_2("created", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("modified", new g_2.a_2("modified", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("auditProofUntil", new g_2.a_2("auditProofUntil", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("isShared", new g_2.a_2("isShared", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isEncrypted", new g_2.a_2("isEncrypted", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isAuditProof", new g_2.a_2("isAuditProof", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isOffline", new g_2.a_2("isOffline", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isPublished", new g_2.a_2("isPublished", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isFavorite", new g_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("ownerSid", new g_2.a_2("ownerSid", "TEXT", false, 0, null, 1));
        _columnsFolder.put("defaultDocumentTypeId", new g_2.a_2("defaultDocumentTypeId", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysFolder = new HashSet<g_2.b_2>(1);
        _foreignKeysFolder.add(new g_2.b_2("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("defaultDocumentTypeId"), Arrays.asList("id")));
        final HashSet<g_2.d_2> _indicesFolder = new HashSet<g_2.d_2>(1);
        _indicesFolder.add(new g_2.d_2("index_Folder_defaultDocumentTypeId", false, Arrays.asList("defaultDocumentTypeId")));
        final g_2 _infoFolder = new g_2("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final g_2 _existingFolder = g_2.a(_db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new g0_2.b_2(false, "Folder(de.galdaren.foxdox.client.model.folder.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, g_2.a_2> _columnsDocumentType = new HashMap<String, g_2.a_2>(3);
        _columnsDocumentType.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDocumentType.put("typeName", new g_2.a_2("typeName", "TEXT", true, 0, null, 1));
        _columnsDocumentType.put("isSystem", new g_2.a_2("isSystem", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDocumentType = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesDocumentType = new HashSet<g_2.d_2>(0);
        final g_2 _infoDocumentType = new g_2("DocumentType", _columnsDocumentType, _foreignKeysDocumentType, _indicesDocumentType);
        final g_2 _existingDocumentType = g_2.a(_db, "DocumentType");
        if (! _infoDocumentType.equals(_existingDocumentType)) {
          return new g0_2.b_2(false, "DocumentType(de.galdaren.foxdox.client.model.document.DocumentType).\n"
                  + " Expected:\n" + _infoDocumentType + "\n"
                  + " Found:\n" + _existingDocumentType);
        }
        final HashMap<String, g_2.a_2> _columnsDocumentAttribute = new HashMap<String, g_2.a_2>(6);
        _columnsDocumentAttribute.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDocumentAttribute.put("documentTypeId", new g_2.a_2("documentTypeId", "TEXT", true, 2, null, 1));
        _columnsDocumentAttribute.put("name", new g_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsDocumentAttribute.put("dataType", new g_2.a_2("dataType", "INTEGER", true, 0, null, 1));
        _columnsDocumentAttribute.put("length", new g_2.a_2("length", "INTEGER", true, 0, null, 1));
        _columnsDocumentAttribute.put("rows", new g_2.a_2("rows", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDocumentAttribute = new HashSet<g_2.b_2>(1);
        _foreignKeysDocumentAttribute.add(new g_2.b_2("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("documentTypeId"), Arrays.asList("id")));
        final HashSet<g_2.d_2> _indicesDocumentAttribute = new HashSet<g_2.d_2>(1);
        _indicesDocumentAttribute.add(new g_2.d_2("index_DocumentAttribute_documentTypeId", false, Arrays.asList("documentTypeId")));
        final g_2 _infoDocumentAttribute = new g_2("DocumentAttribute", _columnsDocumentAttribute, _foreignKeysDocumentAttribute, _indicesDocumentAttribute);
        final g_2 _existingDocumentAttribute = g_2.a(_db, "DocumentAttribute");
        if (! _infoDocumentAttribute.equals(_existingDocumentAttribute)) {
          return new g0_2.b_2(false, "DocumentAttribute(de.galdaren.foxdox.client.model.document.DocumentAttribute).\n"
                  + " Expected:\n" + _infoDocumentAttribute + "\n"
                  + " Found:\n" + _existingDocumentAttribute);
        }
        final HashMap<String, g_2.a_2> _columnsContact = new HashMap<String, g_2.a_2>(5);
        _columnsContact.put("sid", new g_2.a_2("sid", "TEXT", true, 1, null, 1));
        _columnsContact.put("username", new g_2.a_2("username", "TEXT", true, 0, null, 1));
        _columnsContact.put("firstName", new g_2.a_2("firstName", "TEXT", true, 0, null, 1));
        _columnsContact.put("lastName", new g_2.a_2("lastName", "TEXT", true, 0, null, 1));
        _columnsContact.put("sharesDocuments", new g_2.a_2("sharesDocuments", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysContact = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesContact = new HashSet<g_2.d_2>(0);
        final g_2 _infoContact = new g_2("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final g_2 _existingContact = g_2.a(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          return new g0_2.b_2(false, "Contact(de.galdaren.foxdox.client.model.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, g_2.a_2> _columnsDocumentKey = new HashMap<String, g_2.a_2>(4);
        _columnsDocumentKey.put("id", new g_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDocumentKey.put("name", new g_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDocumentKey.put("keyHint", new g_2.a_2("keyHint", "TEXT", false, 0, null, 1));
        _columnsDocumentKey.put("isDefaultKey", new g_2.a_2("isDefaultKey", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDocumentKey = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesDocumentKey = new HashSet<g_2.d_2>(0);
        final g_2 _infoDocumentKey = new g_2("DocumentKey", _columnsDocumentKey, _foreignKeysDocumentKey, _indicesDocumentKey);
        final g_2 _existingDocumentKey = g_2.a(_db, "DocumentKey");
        if (! _infoDocumentKey.equals(_existingDocumentKey)) {
          return new g0_2.b_2(false, "DocumentKey(de.galdaren.foxdox.client.model.document.DocumentKey).\n"
                  + " Expected:\n" + _infoDocumentKey + "\n"
                  + " Found:\n" + _existingDocumentKey);
        }
        final HashMap<String, g_2.a_2> _columnsDocumentAttributeValue = new HashMap<String, g_2.a_2>(4);
        _columnsDocumentAttributeValue.put("documentId", new g_2.a_2("documentId", "TEXT", true, 1, null, 1));
        _columnsDocumentAttributeValue.put("documentAttributeId", new g_2.a_2("documentAttributeId", "TEXT", true, 2, null, 1));
        _columnsDocumentAttributeValue.put("documentTypeId", new g_2.a_2("documentTypeId", "TEXT", true, 0, null, 1));
        _columnsDocumentAttributeValue.put("value", new g_2.a_2("value", "TEXT", true, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDocumentAttributeValue = new HashSet<g_2.b_2>(2);
        _foreignKeysDocumentAttributeValue.add(new g_2.b_2("Document", "CASCADE", "NO ACTION", Arrays.asList("documentId"), Arrays.asList("id")));
        // Column lists are paired by position: documentAttributeId maps to id, and documentTypeId
        // maps to documentTypeId.
        _foreignKeysDocumentAttributeValue.add(new g_2.b_2("DocumentAttribute", "CASCADE", "NO ACTION", Arrays.asList("documentAttributeId", "documentTypeId"), Arrays.asList("id", "documentTypeId")));
        final HashSet<g_2.d_2> _indicesDocumentAttributeValue = new HashSet<g_2.d_2>(2);
        _indicesDocumentAttributeValue.add(new g_2.d_2("index_DocumentAttributeValue_documentId", false, Arrays.asList("documentId")));
        _indicesDocumentAttributeValue.add(new g_2.d_2("index_DocumentAttributeValue_documentAttributeId_documentTypeId", false, Arrays.asList("documentAttributeId", "documentTypeId")));
        final g_2 _infoDocumentAttributeValue = new g_2("DocumentAttributeValue", _columnsDocumentAttributeValue, _foreignKeysDocumentAttributeValue, _indicesDocumentAttributeValue);
        final g_2 _existingDocumentAttributeValue = g_2.a(_db, "DocumentAttributeValue");
        if (! _infoDocumentAttributeValue.equals(_existingDocumentAttributeValue)) {
          return new g0_2.b_2(false, "DocumentAttributeValue(de.galdaren.foxdox.client.model.document.DocumentAttributeValue).\n"
                  + " Expected:\n" + _infoDocumentAttributeValue + "\n"
                  + " Found:\n" + _existingDocumentAttributeValue);
        }
        // Reached only when all nine tables match their expected definitions.
        return new g0_2.b_2(true, null);
      }
    }, "e607269cf2731bdde81efc8f229aeab7", "00c433628777919b8edeffb41ffce8c4");
    // The open callback is attached to the helper configuration. Every open therefore goes through
    // the create, validate and open steps defined above.
    final b1.c_2.b_2 _sqliteConfig = b1.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final b1.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    // The map is keyed by DAO interface, with the value coming from the matching implementation.
    // Each key must pair with the class its getter above actually builds, for example FolderStore
    // with AttachmentDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DocumentTypeDao.class, DocumentTypeRoomDao.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderStore.class, AttachmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentDao.class, DocumentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentDao2.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentAttributeDao.class, DocumentAttributeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentKeyDao.class, DocumentKeyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
