/*
 * Serves one LiveData query of audit-proof documents, kept until it is cleared, and writes fetched
 * documents into the database on a background AsyncTask. A fetched list is reconciled against the
 * list the query last emitted. Matching documents are merged and updated, new ones are inserted,
 * and stored ones missing from the fetch are deleted.
 */
package app.auditlist;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.contacts.SortOrder;
import app.document.DocumentDao;

import de.galdaren.foxdox.room.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.document2.DocumentSortKey;
import app.document2.LocalDocument;

public class AuditProofViewModel extends AndroidViewModel {

    /**
     * Reused while set; queryContacts ignores new arguments until stopObserving sets it to null.
     */
    private LiveData<List<LocalDocument>> cache;
    private AppDatabase database;

    public AuditProofViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    LiveData<List<LocalDocument>> queryContacts(String sid, SortOrder order) {
        if (cache == null) {
            cache = database.getDocumentDao().observeAuditProofDocuments(sid, order);
        }

        return cache;
    }

    public void stopObserving(LifecycleOwner owner) {
        cache.removeObservers(owner);
        cache = null;
    }

    void saveContacts(List<LocalDocument> contacts) {
        // The value the query last emitted serves as the stored rows; it is null if nothing has
        // been emitted yet.
        SaveContactsTask task = new SaveContactsTask(database, cache.getValue(), contacts);
        task.execute();
    }

    private static class SaveContactsTask extends AsyncTask<Void, Void, Void> {

        private final AppDatabase database;
        private final List<LocalDocument> existing;
        private final List<LocalDocument> incoming;

        SaveContactsTask(AppDatabase database, List<LocalDocument> existing, List<LocalDocument> incoming) {
            this.database = database;
            // Copied so that the removals below leave the list held by the LiveData untouched.
            this.existing = existing == null ? null : new ArrayList<>(existing);
            this.incoming = incoming;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            DocumentDao documentDao = database.getDocumentDao();
            for (LocalDocument update : incoming) {
                // Each description needs a DocumentSortKey row, which is inserted only when none
                // exists.
                if (database.getDocumentTypeDao().findById(update.getDescription()) == null) {
                    database.getDocumentTypeDao().insert(new DocumentSortKey(update.getDescription()));
                }

                // Matching uses equals. Example: stored [A, B] and fetched [B, C] update B with
                // the stored B's metadata, insert C, and leave A to be deleted below.
                if (existing != null && existing.contains(update)) {
                    update.mergeMetadata(existing.remove(existing.indexOf(update)));
                    documentDao.updateDocument(update);
                } else {
                    documentDao.insertDocument(update);
                }
            }

            // Items left in the existing list were not part of the incoming list
            if (existing != null) {
                // Skipped when no stored list was known, in which case every fetched document was
                // inserted and nothing is deleted.
                documentDao.deleteDocuments(existing);
            }
            return null;
        }
    }
}
