/*
 * Describes a nine-table SQLite schema through Room and opens the database file for it, handing
 * out one DAO object per kind on demand. createOpenHelper wraps an inner delegate in a
 * RoomOpenHelper, which calls createAllTables on a fresh file, dropAllTables on a destructive
 * migration, and onValidateSchema and onOpen each time the file is opened. The nine table names
 * appear in four places: the CREATE and DROP lists, the DELETE list in clearAllTables, the tracked
 * names in createInvalidationTracker, and the per-table checks in onValidateSchema. A table added
 * in one place has to be added to all four. The DAO getters and getRequiredTypeConverters pair
 * each DAO interface with the class that implements it.
 */
package de.galdaren.foxdox.room;

import android.os.Build;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.contact.AttachmentDaoImpl;
import app.contact.ContactDao;
import app.contact.ContactDaoImpl;
import app.contact.FolderDao;
import app.contact.DocumentSelectionDao;
import app.contact.DocumentKeyDaoImpl;
import app.contact.FolderDaoImpl;
import app.contact.AttachmentDao;
import app.contact.MessageDao;
import app.contact.MessageDaoImpl;
import app.document.DocumentAttributeDao;
import app.document.DocumentAttributeDaoImpl;
import app.document.DocumentDao;
import app.document.DocumentDaoImpl;
import app.document.DocumentTypeDao;
import app.document.DocumentTypeRoomDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one cached DAO per interface, all sharing this database. The getters lock on the database
 * instance itself, so any other code that synchronizes on it waits behind a first DAO creation.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so the unlocked null check in its getter sees a fully built object
   * once another thread has published it. Without volatile, a reader could see the reference
   * before the constructor's writes.
   */
  private volatile DocumentTypeDao documentTypeDao;

  private volatile MessageDao messageDao;

  /**
   * Typed as AttachmentDao but filled with AttachmentDaoImpl by getMessageAttachmentDao.
   */
  private volatile AttachmentDao messageAttachmentDao;

  private volatile DocumentDao documentDao;

  private volatile FolderDao folderDao;

  private volatile DocumentAttributeDao documentAttributeDao;

  private volatile ContactDao contactDao;

  /**
   * Typed as DocumentSelectionDao but filled with a DocumentKeyDaoImpl by getDocumentKeyDao.
   */
  private volatile DocumentSelectionDao documentKeyDao;

  /**
   * Returns the single ContactDaoImpl for this database, built on first use. The fast path skips
   * the lock once the field is set. Only the first caller, or threads racing with it, ever enter
   * the synchronized block.
   */
  @Override
  public ContactDao getContactDao() {
    if (contactDao != null) {
      return contactDao;
    } else {
      // Two threads can both see null in the unlocked check and queue on this lock. The second
      // null check inside makes the one that enters later reuse the first thread's object instead
      // of replacing it.
      synchronized(this) {
        if(contactDao == null) {
          contactDao = new ContactDaoImpl(this);
        }
        // The return sits inside the lock, so a thread that just built the DAO returns exactly the
        // instance it stored.
        return contactDao;
      }
    }
  }

  @Override
  public DocumentAttributeDao getDocumentAttributeDao() {
    // Same lazy single-instance pattern, yielding one DocumentAttributeDaoImpl per database.
    if (documentAttributeDao != null) {
      return documentAttributeDao;
    } else {
      synchronized(this) {
        if(documentAttributeDao == null) {
          documentAttributeDao = new DocumentAttributeDaoImpl(this);
        }
        return documentAttributeDao;
      }
    }
  }

  @Override
  public DocumentDao getDocumentDao() {
    // Same pattern, yielding one DocumentDaoImpl stored in documentDao.
    if (documentDao != null) {
      return documentDao;
    } else {
      synchronized(this) {
        if(documentDao == null) {
          documentDao = new DocumentDaoImpl(this);
        }
        return documentDao;
      }
    }
  }

  @Override
  public DocumentSelectionDao getDocumentKeyDao() {
    // Same pattern, yielding one DocumentKeyDaoImpl stored in documentKeyDao.
    if (documentKeyDao != null) {
      return documentKeyDao;
    } else {
      synchronized(this) {
        if(documentKeyDao == null) {
          documentKeyDao = new DocumentKeyDaoImpl(this);
        }
        return documentKeyDao;
      }
    }
  }

  @Override
  public DocumentTypeDao getDocumentTypeDao() {
    // Same pattern, yielding one DocumentTypeRoomDao stored in documentTypeDao.
    if (documentTypeDao != null) {
      return documentTypeDao;
    } else {
      synchronized(this) {
        if(documentTypeDao == null) {
          // DocumentTypeDao is backed by DocumentTypeRoomDao, unlike the other getters, whose
          // classes end in Impl.
          documentTypeDao = new DocumentTypeRoomDao(this);
        }
        return documentTypeDao;
      }
    }
  }

  @Override
  public FolderDao getFolderDao() {
    // Same pattern, yielding one FolderDaoImpl stored in folderDao.
    if (folderDao != null) {
      return folderDao;
    } else {
      synchronized(this) {
        if(folderDao == null) {
          folderDao = new FolderDaoImpl(this);
        }
        return folderDao;
      }
    }
  }

  @Override
  public AttachmentDao getMessageAttachmentDao() {
    // Same pattern, yielding one AttachmentDaoImpl stored in messageAttachmentDao.
    if (messageAttachmentDao != null) {
      return messageAttachmentDao;
    } else {
      synchronized(this) {
        if(messageAttachmentDao == null) {
          messageAttachmentDao = new AttachmentDaoImpl(this);
        }
        return messageAttachmentDao;
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    // Same pattern, yielding one MessageDaoImpl stored in messageDao.
    if (messageDao != null) {
      return messageDao;
    } else {
      synchronized(this) {
        if(messageDao == null) {
          messageDao = new MessageDaoImpl(this);
        }
        return messageDao;
      }
    }
  }

  /**
   * Empties all nine tables in one transaction, leaving the schema and room_master_table in place.
   * Afterwards it checkpoints the WAL and vacuums the file. It must run off the main thread, and
   * its cost grows with the amount of stored data.
   */
  @Override
  public void clearAllTables() {
    // Room's check throws unless the database was built to allow main-thread queries, so a call
    // from the UI thread fails before any row is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // On Lollipop and later, foreign-key checks are deferred to commit time. On older releases
    // they are switched off for the whole connection instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys is reset when each transaction ends, so it has to be set after
      // super.beginTransaction(). Setting it earlier would be lost before the deletes run.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Tables are emptied in the order listed in createInvalidationTracker(), not parent-last. For example, Document goes
      // before DocumentAttributeValue and DocumentType goes before Document. Without deferred or
      // disabled checks, some of these deletes would hit constraint errors partway through. With
      // checks deferred, the commit only sees empty tables.
      _db.execSQL("DELETE FROM `Message`");
      // With foreign keys enforced, deleting Message already removed attachment rows through ON
      // DELETE CASCADE. On the pre-Lollipop path foreign keys are off and no cascade runs, so each
      // table needs its own DELETE to end up empty.
      _db.execSQL("DELETE FROM `MessageAttachment`");
      _db.execSQL("DELETE FROM `Document`");
      _db.execSQL("DELETE FROM `Folder`");
      // Deleting DocumentType cascades into Document, Folder and DocumentAttribute when foreign
      // keys are on. The explicit DELETEs for those tables still cover the path where they are
      // off.
      _db.execSQL("DELETE FROM `DocumentType`");
      _db.execSQL("DELETE FROM `DocumentAttribute`");
      _db.execSQL("DELETE FROM `Contact`");
      _db.execSQL("DELETE FROM `DocumentKey`");
      _db.execSQL("DELETE FROM `DocumentAttributeValue`");
      // If any delete throws, super.setTransactionSuccessful() is skipped but the finally block still runs. Foreign keys
      // are then re-enabled and the WAL checkpoint still happens.
      super.setTransactionSuccessful();
    } finally {
      // If super.setTransactionSuccessful() was skipped because a DELETE threw, ending the
      // transaction rolls every delete back, so the tables are either all emptied or all kept.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on the older path. If this were skipped, later writes on this
        // connection would run without foreign-key checks and without cascades.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside an open transaction, so it runs only when _db.inTransaction() is false.
      if (!_db.inTransaction()) {
        // Example: if the caller already held an outer transaction, super.endTransaction() closed
        // only the inner level, so _db.inTransaction() is still true and VACUUM is skipped. The
        // freed pages then stay in the file until a later vacuum.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the tracker that tells observers when any of the nine listed tables changes. Queries
   * watching other names get no notifications.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The schema has no FTS shadow tables and no views, so both maps stay empty and are sized 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These nine table names must match the CREATE statements in createOpenHelper() and the DELETE list in clearAllTables(). A
    // table added to the schema but left out here is not tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Message","MessageAttachment","Document","Folder","DocumentType","DocumentAttribute","Contact","DocumentKey","DocumentAttributeValue");
  }

  /**
   * Builds the platform open helper for the database file named in configuration. The wrapped
   * RoomOpenHelper decides on each open whether to create, migrate or validate.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 7 is the schema version. When the file holds a different version, RoomOpenHelper runs the
    // configured migrations. If it is allowed to and no migration fits, it calls dropAllTables and
    // then createAllTables instead. The two hash strings after the delegate are compared with the
    // one stored in room_master_table to tell whether the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the file is new. Document and Folder are created before the DocumentType
        // table they reference. SQLite accepts this because it checks that a parent table exists
        // when rows are written, not when the child table is created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `senderName` TEXT NOT NULL, `subject` TEXT NOT NULL, `text` TEXT NOT NULL, `created` INTEGER, `isRead` INTEGER NOT NULL, `isHasAttachments` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes primaryKey values strictly increasing, so an id freed by a deleted
        // attachment is not handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageAttachment` (`messageId` TEXT NOT NULL, `primaryKey` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, FOREIGN KEY(`messageId`) REFERENCES `Message`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MessageAttachment_messageId` ON `MessageAttachment` (`messageId`)");
        // This foreign key is DEFERRABLE INITIALLY DEFERRED, so a Document may point at a
        // documentTypeId with no row yet, as long as the DocumentType row exists by commit. The
        // same holds for DocumentAttribute, but not for the other foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Document` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `modified` INTEGER, `isShared` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `isAuditProof` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `version` INTEGER NOT NULL, `parentFolderName` TEXT NOT NULL, `originalName` TEXT NOT NULL, `description` TEXT NOT NULL, `parentFolderId` TEXT NOT NULL, `created` INTEGER, `auditProofUntil` INTEGER, `mimeType` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `isDownloadOnly` INTEGER NOT NULL, `isOwnDocument` INTEGER NOT NULL, `size` INTEGER NOT NULL, `ownerSid` TEXT NOT NULL, `keyName` TEXT, `pages` INTEGER, `documentTypeId` TEXT NOT NULL, `isEditable` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`documentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Document_documentTypeId` ON `Document` (`documentTypeId`)");
        // defaultDocumentTypeId is nullable, and SQLite skips the foreign-key check for a NULL
        // child value, so a Folder may have no default type. Deleting a DocumentType also deletes
        // every Folder that names it as its default.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Folder` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `parentFolderId` TEXT, `created` INTEGER, `modified` INTEGER, `auditProofUntil` INTEGER, `isShared` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `isAuditProof` INTEGER NOT NULL, `isOffline` INTEGER NOT NULL, `isPublished` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `ownerSid` TEXT, `defaultDocumentTypeId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`defaultDocumentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Folder_defaultDocumentTypeId` ON `Folder` (`defaultDocumentTypeId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentType` (`id` TEXT NOT NULL, `typeName` TEXT NOT NULL, `isSystem` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentAttribute` (`id` TEXT NOT NULL, `documentTypeId` TEXT NOT NULL, `name` TEXT, `dataType` INTEGER NOT NULL, `length` INTEGER NOT NULL, `rows` INTEGER NOT NULL, PRIMARY KEY(`id`, `documentTypeId`), FOREIGN KEY(`documentTypeId`) REFERENCES `DocumentType`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DocumentAttribute_documentTypeId` ON `DocumentAttribute` (`documentTypeId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Contact` (`sid` TEXT NOT NULL, `username` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `sharesDocuments` INTEGER NOT NULL, PRIMARY KEY(`sid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentKey` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `keyHint` TEXT, `isDefaultKey` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The composite foreign key must match the full composite primary key of
        // DocumentAttribute, (id, documentTypeId), in the same order. SQLite rejects a parent key
        // that is neither a primary key nor covered by a unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentAttributeValue` (`documentId` TEXT NOT NULL, `documentAttributeId` TEXT NOT NULL, `documentTypeId` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`documentId`, `documentAttributeId`), FOREIGN KEY(`documentId`) REFERENCES `Document`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`documentAttributeId`, `documentTypeId`) REFERENCES `DocumentAttribute`(`id`, `documentTypeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DocumentAttributeValue_documentId` ON `DocumentAttributeValue` (`documentId`)");
        // Each foreign-key column set has its own index, so cascading deletes from Document or
        // DocumentAttribute can find child rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DocumentAttributeValue_documentAttributeId_documentTypeId` ON `DocumentAttributeValue` (`documentAttributeId`, `documentTypeId`)");
        // Room's bookkeeping table, outside the nine tracked tables. clearAllTables leaves it in
        // place, so the stored identity hash survives a clear.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 stores the identity hash. It must equal the first hash string passed
        // to the RoomOpenHelper constructor below, or the schema check on open will not accept the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e607269cf2731bdde81efc8f229aeab7')");
      }

      // Runs during destructive migration, before createAllTables rebuilds the schema. Tables are
      // dropped in the same order in which they are listed elsewhere.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping every table and then re-running the callbacks in mCallbacks clears all local
        // content. Callers of this path lose all stored rows.
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageAttachment`");
        _db.execSQL("DROP TABLE IF EXISTS `Document`");
        _db.execSQL("DROP TABLE IF EXISTS `Folder`");
        _db.execSQL("DROP TABLE IF EXISTS `DocumentType`");
        _db.execSQL("DROP TABLE IF EXISTS `DocumentAttribute`");
        _db.execSQL("DROP TABLE IF EXISTS `Contact`");
        _db.execSQL("DROP TABLE IF EXISTS `DocumentKey`");
        _db.execSQL("DROP TABLE IF EXISTS `DocumentAttributeValue`");
        // mCallbacks may be null when no callbacks were registered on the builder, hence the
        // guard. The index loop visits callbacks in registration order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called by RoomOpenHelper after createAllTables on a new file, so registered callbacks
      // already see every table when they run.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration and after validation has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The field mDatabase is assigned before the callbacks run, so code reacting to them already sees
        // this connection.
        AppDatabase_Impl.this.mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection. Without this, the
        // CASCADE deletes declared above would not happen and dangling ids would be accepted.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking for the nine tables named in createInvalidationTracker. It runs
        // before the open callbacks, so writes made in those callbacks are already tracked.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing has to be saved or prepared before migrations run for this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. It removes FTS sync triggers from the file. The createAllTables
      // shown here creates no FTS tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Reports whether the opened file's tables match the schema. A false result carries both
      // descriptions, and RoomOpenHelper raises it as an error, so the app cannot use a file whose
      // columns, keys or indices differ.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table below is rebuilt in memory from the expected definition and compared with
        // what TableInfo.read reads from the file. The first mismatch returns false with both descriptions,
        // and tables after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are the name, declared type, NOT NULL flag, 1-based position in the
        // primary key (0 when not part of it) and default value. Here id is NOT NULL and the only
        // primary-key column.
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMessage.put("senderName", new TableInfo.Column("senderName", "TEXT", true, 0, null, 1));
        _columnsMessage.put("subject", new TableInfo.Column("subject", "TEXT", true, 0, null, 1));
        _columnsMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        // created is declared without NOT NULL in the CREATE statement, so notNull is false. A
        // file where created is NOT NULL would fail this check.
        _columnsMessage.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsMessage.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("isHasAttachments", new TableInfo.Column("isHasAttachments", "INTEGER", true, 0, null, 1));
        // Message has no foreign keys and no indices. The empty sets still take part in the
        // comparison, so an extra index on the file's Message table causes a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(de.galdaren.foxdox.client.model.message.Message).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsMessageAttachment = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageAttachment.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 0, null, 1));
        // primaryKey is an INTEGER PRIMARY KEY, so it is position 1 here, while messageId
        // (position 0) is an ordinary column.
        _columnsMessageAttachment.put("primaryKey", new TableInfo.Column("primaryKey", "INTEGER", true, 1, null, 1));
        _columnsMessageAttachment.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        _columnsMessageAttachment.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMessageAttachment.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageAttachment = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey value holds only the parent table, the delete and update actions and the
        // two column lists. The DEFERRABLE clauses in the CREATE statements are not part of what
        // is compared.
        _foreignKeysMessageAttachment.add(new TableInfo.ForeignKey("Message", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMessageAttachment = new HashSet<TableInfo.Index>(1);
        // false means non-unique. The name must match the CREATE INDEX statement exactly, since an
        // index under another name counts as a difference.
        _indicesMessageAttachment.add(new TableInfo.Index("index_MessageAttachment_messageId", false, Arrays.asList("messageId")));
        final TableInfo _infoMessageAttachment = new TableInfo("MessageAttachment", _columnsMessageAttachment, _foreignKeysMessageAttachment, _indicesMessageAttachment);
        final TableInfo _existingMessageAttachment = TableInfo.read(_db, "MessageAttachment");
        if (! _infoMessageAttachment.equals(_existingMessageAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageAttachment(de.galdaren.foxdox.client.model.message.MessageAttachment).\n"
                  + " Expected:\n" + _infoMessageAttachment + "\n"
                  + " Found:\n" + _existingMessageAttachment);
        }
        // The map capacity equals the column count: 25 here, matching the 25 columns in the
        // Document CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<String, TableInfo.Column>(25);
        _columnsDocument.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDocument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDocument.put("modified", new TableInfo.Column("modified", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("isShared", new TableInfo.Column("isShared", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isAuditProof", new TableInfo.Column("isAuditProof", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isPublished", new TableInfo.Column("isPublished", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("parentFolderName", new TableInfo.Column("parentFolderName", "TEXT", true, 0, null, 1));
        _columnsDocument.put("originalName", new TableInfo.Column("originalName", "TEXT", true, 0, null, 1));
        _columnsDocument.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsDocument.put("parentFolderId", new TableInfo.Column("parentFolderId", "TEXT", true, 0, null, 1));
        _columnsDocument.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("auditProofUntil", new TableInfo.Column("auditProofUntil", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, 1));
        _columnsDocument.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isDownloadOnly", new TableInfo.Column("isDownloadOnly", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isOwnDocument", new TableInfo.Column("isOwnDocument", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("ownerSid", new TableInfo.Column("ownerSid", "TEXT", true, 0, null, 1));
        _columnsDocument.put("keyName", new TableInfo.Column("keyName", "TEXT", false, 0, null, 1));
        _columnsDocument.put("pages", new TableInfo.Column("pages", "INTEGER", false, 0, null, 1));
        _columnsDocument.put("documentTypeId", new TableInfo.Column("documentTypeId", "TEXT", true, 0, null, 1));
        _columnsDocument.put("isEditable", new TableInfo.Column("isEditable", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<TableInfo.ForeignKey>(1);
        // Matches the Document foreign key. Its DEFERRABLE INITIALLY DEFERRED setting is not
        // represented in this value.
        _foreignKeysDocument.add(new TableInfo.ForeignKey("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("documentTypeId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDocument = new HashSet<TableInfo.Index>(1);
        _indicesDocument.add(new TableInfo.Index("index_Document_documentTypeId", false, Arrays.asList("documentTypeId")));
        final TableInfo _infoDocument = new TableInfo("Document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final TableInfo _existingDocument = TableInfo.read(_db, "Document");
        if (! _infoDocument.equals(_existingDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "Document(de.galdaren.foxdox.client.model.document.Document).\n"
                  + " Expected:\n" + _infoDocument + "\n"
                  + " Found:\n" + _existingDocument);
        }
        final HashMap<String, TableInfo.Column> _columnsFolder = new HashMap<String, TableInfo.Column>(14);
        _columnsFolder.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFolder.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFolder.put("parentFolderId", new TableInfo.Column("parentFolderId", "TEXT", false, 0, null, 1));
        _columnsFolder.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("modified", new TableInfo.Column("modified", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("auditProofUntil", new TableInfo.Column("auditProofUntil", "INTEGER", false, 0, null, 1));
        _columnsFolder.put("isShared", new TableInfo.Column("isShared", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isAuditProof", new TableInfo.Column("isAuditProof", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isOffline", new TableInfo.Column("isOffline", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isPublished", new TableInfo.Column("isPublished", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
        _columnsFolder.put("ownerSid", new TableInfo.Column("ownerSid", "TEXT", false, 0, null, 1));
        // Nullable, matching the CREATE statement, which lets a Folder have no default type.
        _columnsFolder.put("defaultDocumentTypeId", new TableInfo.Column("defaultDocumentTypeId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFolder = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFolder.add(new TableInfo.ForeignKey("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("defaultDocumentTypeId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFolder = new HashSet<TableInfo.Index>(1);
        _indicesFolder.add(new TableInfo.Index("index_Folder_defaultDocumentTypeId", false, Arrays.asList("defaultDocumentTypeId")));
        final TableInfo _infoFolder = new TableInfo("Folder", _columnsFolder, _foreignKeysFolder, _indicesFolder);
        final TableInfo _existingFolder = TableInfo.read(_db, "Folder");
        if (! _infoFolder.equals(_existingFolder)) {
          return new RoomOpenHelper.ValidationResult(false, "Folder(de.galdaren.foxdox.client.model.folder.Folder).\n"
                  + " Expected:\n" + _infoFolder + "\n"
                  + " Found:\n" + _existingFolder);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentType = new HashMap<String, TableInfo.Column>(3);
        _columnsDocumentType.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDocumentType.put("typeName", new TableInfo.Column("typeName", "TEXT", true, 0, null, 1));
        _columnsDocumentType.put("isSystem", new TableInfo.Column("isSystem", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentType = new TableInfo("DocumentType", _columnsDocumentType, _foreignKeysDocumentType, _indicesDocumentType);
        final TableInfo _existingDocumentType = TableInfo.read(_db, "DocumentType");
        if (! _infoDocumentType.equals(_existingDocumentType)) {
          return new RoomOpenHelper.ValidationResult(false, "DocumentType(de.galdaren.foxdox.client.model.document.DocumentType).\n"
                  + " Expected:\n" + _infoDocumentType + "\n"
                  + " Found:\n" + _existingDocumentType);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentAttribute = new HashMap<String, TableInfo.Column>(6);
        _columnsDocumentAttribute.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // Positions 1 and 2 encode PRIMARY KEY(id, documentTypeId). Swapping the order in the
        // CREATE statement would swap these numbers and fail validation.
        _columnsDocumentAttribute.put("documentTypeId", new TableInfo.Column("documentTypeId", "TEXT", true, 2, null, 1));
        _columnsDocumentAttribute.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDocumentAttribute.put("dataType", new TableInfo.Column("dataType", "INTEGER", true, 0, null, 1));
        _columnsDocumentAttribute.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
        _columnsDocumentAttribute.put("rows", new TableInfo.Column("rows", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentAttribute = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDocumentAttribute.add(new TableInfo.ForeignKey("DocumentType", "CASCADE", "NO ACTION", Arrays.asList("documentTypeId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDocumentAttribute = new HashSet<TableInfo.Index>(1);
        _indicesDocumentAttribute.add(new TableInfo.Index("index_DocumentAttribute_documentTypeId", false, Arrays.asList("documentTypeId")));
        final TableInfo _infoDocumentAttribute = new TableInfo("DocumentAttribute", _columnsDocumentAttribute, _foreignKeysDocumentAttribute, _indicesDocumentAttribute);
        final TableInfo _existingDocumentAttribute = TableInfo.read(_db, "DocumentAttribute");
        if (! _infoDocumentAttribute.equals(_existingDocumentAttribute)) {
          return new RoomOpenHelper.ValidationResult(false, "DocumentAttribute(de.galdaren.foxdox.client.model.document.DocumentAttribute).\n"
                  + " Expected:\n" + _infoDocumentAttribute + "\n"
                  + " Found:\n" + _existingDocumentAttribute);
        }
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(5);
        _columnsContact.put("sid", new TableInfo.Column("sid", "TEXT", true, 1, null, 1));
        _columnsContact.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsContact.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsContact.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsContact.put("sharesDocuments", new TableInfo.Column("sharesDocuments", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContact = new TableInfo("Contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "Contact");
        if (! _infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "Contact(de.galdaren.foxdox.client.model.Contact).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentKey = new HashMap<String, TableInfo.Column>(4);
        _columnsDocumentKey.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDocumentKey.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDocumentKey.put("keyHint", new TableInfo.Column("keyHint", "TEXT", false, 0, null, 1));
        _columnsDocumentKey.put("isDefaultKey", new TableInfo.Column("isDefaultKey", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDocumentKey = new TableInfo("DocumentKey", _columnsDocumentKey, _foreignKeysDocumentKey, _indicesDocumentKey);
        final TableInfo _existingDocumentKey = TableInfo.read(_db, "DocumentKey");
        if (! _infoDocumentKey.equals(_existingDocumentKey)) {
          return new RoomOpenHelper.ValidationResult(false, "DocumentKey(de.galdaren.foxdox.client.model.document.DocumentKey).\n"
                  + " Expected:\n" + _infoDocumentKey + "\n"
                  + " Found:\n" + _existingDocumentKey);
        }
        final HashMap<String, TableInfo.Column> _columnsDocumentAttributeValue = new HashMap<String, TableInfo.Column>(4);
        _columnsDocumentAttributeValue.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 1, null, 1));
        _columnsDocumentAttributeValue.put("documentAttributeId", new TableInfo.Column("documentAttributeId", "TEXT", true, 2, null, 1));
        _columnsDocumentAttributeValue.put("documentTypeId", new TableInfo.Column("documentTypeId", "TEXT", true, 0, null, 1));
        _columnsDocumentAttributeValue.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentAttributeValue = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysDocumentAttributeValue.add(new TableInfo.ForeignKey("Document", "CASCADE", "NO ACTION", Arrays.asList("documentId"), Arrays.asList("id")));
        // The composite reference lists child and parent columns pairwise in the same order:
        // documentAttributeId maps to id, and documentTypeId maps to documentTypeId.
        _foreignKeysDocumentAttributeValue.add(new TableInfo.ForeignKey("DocumentAttribute", "CASCADE", "NO ACTION", Arrays.asList("documentAttributeId", "documentTypeId"), Arrays.asList("id", "documentTypeId")));
        final HashSet<TableInfo.Index> _indicesDocumentAttributeValue = new HashSet<TableInfo.Index>(2);
        _indicesDocumentAttributeValue.add(new TableInfo.Index("index_DocumentAttributeValue_documentId", false, Arrays.asList("documentId")));
        // A two-column index backing the composite foreign key. The column order in the list must
        // match the CREATE INDEX statement.
        _indicesDocumentAttributeValue.add(new TableInfo.Index("index_DocumentAttributeValue_documentAttributeId_documentTypeId", false, Arrays.asList("documentAttributeId", "documentTypeId")));
        final TableInfo _infoDocumentAttributeValue = new TableInfo("DocumentAttributeValue", _columnsDocumentAttributeValue, _foreignKeysDocumentAttributeValue, _indicesDocumentAttributeValue);
        final TableInfo _existingDocumentAttributeValue = TableInfo.read(_db, "DocumentAttributeValue");
        if (! _infoDocumentAttributeValue.equals(_existingDocumentAttributeValue)) {
          return new RoomOpenHelper.ValidationResult(false, "DocumentAttributeValue(de.galdaren.foxdox.client.model.document.DocumentAttributeValue).\n"
                  + " Expected:\n" + _infoDocumentAttributeValue + "\n"
                  + " Found:\n" + _existingDocumentAttributeValue);
        }
        // Reached only when all nine tables matched in turn.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e607269cf2731bdde81efc8f229aeab7", "00c433628777919b8edeffb41ffce8c4");
    // configuration.name picks the database file. The callback is the RoomOpenHelper built above,
    // so every open goes through its create, migrate and validate steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory from configuration builds the actual helper, so the storage behind it can be
    // swapped through the builder without changing this method.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Room uses this map to check that the type converters each DAO declares it needs were supplied
   * when the database was built.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map is keyed by DAO interface, with the value coming from the matching implementation.
    // Each key must pair with the class its getter above actually builds, for example AttachmentDao
    // with AttachmentDaoImpl.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DocumentTypeDao.class, DocumentTypeRoomDao.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AttachmentDao.class, AttachmentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentDao.class, DocumentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FolderDao.class, FolderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DocumentAttributeDao.class, DocumentAttributeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ContactDao.class, ContactDaoImpl.getRequiredConverters());
    // DocumentSelectionDao is paired with DocumentKeyDaoImpl, the same class that
    // getDocumentKeyDao creates.
    _typeConvertersMap.put(DocumentSelectionDao.class, DocumentKeyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
