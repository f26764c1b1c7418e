package app.auditlist;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.n_2;

import app.contacts.SortOrder;
import app.document.DocumentDao;

import de.galdaren.foxdox.room.AppDatabase;

import java.util.List;

import app.document2.DocumentSortKey;
import app.document2.LocalDocument;

public class AuditProofViewModel extends androidx.lifecycle.a_2 {

    private LiveData<List<LocalDocument>> cache;
    private AppDatabase database;

    public AuditProofViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(f());
    }

    LiveData<List<LocalDocument>> queryContacts(String sid, SortOrder order) {
        // The first call's sid and order stick until stopObserving clears the cache.
        if (cache == null) {
            cache = database.getUploadDao().getDocuments(sid, order);
        }

        return cache;
    }

    public void stopObserving(n_2 owner) {
        // Assumes queryContacts was called before; cache is null otherwise.
        cache.o(owner);
        cache = null;
    }

    void saveContacts(List<LocalDocument> contacts) {
        // Passes the last value seen by the cache, which may be null if nothing was observed yet.
        SaveContactsTask task = new SaveContactsTask(database, cache.f(), contacts);
        task.execute();
    }

    private static class SaveContactsTask extends AsyncTask<Void, Void, Void> {

        private final AppDatabase database;
        private final List<LocalDocument> existing;
        private final List<LocalDocument> incoming;

        SaveContactsTask(AppDatabase database, List<LocalDocument> existing, List<LocalDocument> incoming) {
            this.database = database;
            this.existing = existing;
            this.incoming = incoming;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DocumentDao documentDao = database.getUploadDao();
            for (LocalDocument update : incoming) {
                // Every incoming description gets a sort key row if it has none.
                if (database.getSettingsDao().findById(update.getDescription()) == null) {
                    database.getSettingsDao().insert(new DocumentSortKey(update.getDescription()));
                }

                if (existing != null && existing.contains(update)) {
                    // Matched entries are taken out of existing, so only unmatched ones remain
                    // after the loop.
                    update.mergeMetadata(existing.remove(existing.indexOf(update)));
                    documentDao.update(update);
                } else {
                    documentDao.insert(update);
                }
            }

            // Items left in the existing list were not part of the incoming list
            if (existing != null) {
                documentDao.insertAll(existing);
            }
            return null;
        }
    }
}
