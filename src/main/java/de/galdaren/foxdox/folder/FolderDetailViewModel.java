/*
 * Database access for folder detail screens. It observes one document type by id and caches a
 * downloaded list of document types with their attributes. The cache write runs as an AsyncTask on
 * a background thread. It inserts missing rows and updates existing ones, so an observer of
 * getDocumentType can see a type once it has been written.
 */
package de.galdaren.foxdox.folder;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import de.galdaren.foxdox.room.AppDatabase;

import java.util.List;

import app.document2.DocumentAttribute;
import app.document2.DocumentSortKey;

import app.documents2.DocumentTypeWithAttributes;

public class FolderDetailViewModel extends AndroidViewModel {

    private AppDatabase database;

    public FolderDetailViewModel(Application application) {
        super(application);

        this.database = AppDatabase.getInstance(application);
    }

    /**
     * Each call builds a new observable query for the given id.
     */
    LiveData<DocumentSortKey> getDocumentType(String documentTypeId) {
        return database.getDocumentTypeDao().observeById(documentTypeId);
    }

    void saveDocuments(List<DocumentTypeWithAttributes> documents) {
        // Returns before anything is written and reports no errors to the caller.
        new SaveFolderTreeTask(database).execute(documents.toArray(new DocumentTypeWithAttributes[0]));
    }

    private static class SaveFolderTreeTask extends AsyncTask<DocumentTypeWithAttributes, Void, Void> {

        private AppDatabase database;

        SaveFolderTreeTask(AppDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(final DocumentTypeWithAttributes... params) {
            for (DocumentTypeWithAttributes wrapper : params) {
                // Each type is inserted or updated by its id. Then each attribute is inserted or
                // updated, looked up by attribute id plus type id. A null attribute list leaves
                // that type's stored attributes alone.
                if (database.getDocumentTypeDao().findById(wrapper.getDocumentType().getId()) == null) {
                    database.getDocumentTypeDao().insert(wrapper.getDocumentType());
                } else {
                    database.getDocumentTypeDao().update(wrapper.getDocumentType());
                }

                if (wrapper.getAttributes() != null) {
                    for (final DocumentAttribute attribute : wrapper.getAttributes()) {
                        if (database.getDocumentAttributeDao().findAttribute(attribute.getId(), wrapper.getDocumentType().getId()) == null) {
                            database.getDocumentAttributeDao().insertAttribute(attribute);
                        } else {
                            database.getDocumentAttributeDao().updateAttribute(attribute);
                        }
                    }
                }
            }
            return null;
        }

    }

}
