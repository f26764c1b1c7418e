package de.galdaren.foxdox.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.contact.ContactDao;
import app.contact.FolderDao;
import app.contact.DocumentSelectionDao;
import app.contact.AttachmentDao;
import app.contact.MessageDao;
import app.document.DocumentAttributeDao;
import app.document.DocumentDao;
import app.document.DocumentTypeDao;

/**
 * The app's Room database (schema version 7); Room builds the generated AppDatabase_Impl. One
 * instance per process, reached through getInstance.
 */
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking: volatile makes the built instance visible to every thread, and
        // the inner check stops two threads from both building it. The application context keeps
        // the database from holding an activity.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Not "foxdox.db": that is the old version's file, which MainActivity deletes.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "foxdox-room.db")
                            .build();
                }
            }
        }
        return instance;
    }

    /** Contacts. */
    public abstract ContactDao getContactDao();

    /** Document attributes and their values. */
    public abstract DocumentAttributeDao getDocumentAttributeDao();

    /** Documents. */
    public abstract DocumentDao getDocumentDao();

    /** Document keys. */
    public abstract DocumentSelectionDao getDocumentKeyDao();

    /** Document types. */
    public abstract DocumentTypeDao getDocumentTypeDao();

    /** Folders. */
    public abstract FolderDao getFolderDao();

    /** Message attachments. */
    public abstract AttachmentDao getMessageAttachmentDao();

    /** Messages. */
    public abstract MessageDao getMessageDao();
}
