/*
 * Supplies one document's stored copy from the Room database and saves edits back. loadDocument
 * creates the observed LiveData once and returns that same object on later calls, even when given
 * a different id. saveDocument reads the LiveData's current value and, on a background AsyncTask,
 * first makes sure a sort-key row exists. It then updates the document row or inserts a new one.
 */
package de.galdaren.foxdox.document.detail;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.document2.DocumentSortKey;
import app.document2.LocalDocument;

import de.galdaren.foxdox.room.AppDatabase;

public class DocumentFileViewModel extends AndroidViewModel
{
    private AppDatabase database;
    private LiveData<LocalDocument> mutableDocument;

    public DocumentFileViewModel(Application application)
    {
        super(application);

        this.database = AppDatabase.getInstance(getApplication());
    }

    public LiveData<LocalDocument> loadDocument(String documentId)
    {
        if (mutableDocument == null)
        {
            mutableDocument = database.getDocumentDao().observeDocument(documentId);
        }
        return mutableDocument;
    }

    void saveDocument(LocalDocument document)
    {
        // loadDocument must have run first, because mutableDocument is read here. A null current
        // value means no stored copy is known yet, so the task will insert.
        new SaveDocumentTask(database, mutableDocument.getValue()).execute(document);
    }

    private static class SaveDocumentTask extends AsyncTask<LocalDocument, Void, Void>
    {
        private AppDatabase database;
        private LocalDocument document;

        SaveDocumentTask(AppDatabase database, LocalDocument document)
        {
            this.database = database;
            this.document = document;
        }

        /**
         * The id is wrapped in a new DocumentSortKey and inserted only when findById returns null,
         * so repeated saves add at most one such row.
         */
        private void ensureDocumentStub(String parentId)
        {
            // Insert a bare row for this id if none exists yet
            if (database.getDocumentTypeDao().findById(parentId) == null)
            {
                DocumentSortKey sortKey = new DocumentSortKey(parentId);
                database.getDocumentTypeDao().insert(sortKey);
            }
        }

        @Override
        protected Void doInBackground(LocalDocument... documents)
        {
            LocalDocument document = documents[0];

            // The id used for the stub row is the saved document's description.
            ensureDocumentStub(document.getDescription());

            // this.document is the snapshot taken when the task was built, not the document being
            // saved; its presence alone picks update over insert.
            if (this.document != null)
            {
                database.getDocumentDao().updateDocument(document);
            }
            else
            {
                database.getDocumentDao().insertDocument(document);
            }

            return null;
        }
    }
}
