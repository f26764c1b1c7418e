/*
 * Database access for folder creation. It exposes the default document type and folders as
 * LiveData, inserts a new folder, and inserts or updates a downloaded list of document types with
 * their attributes. Writes run as AsyncTasks, so database calls stay off the main thread. The
 * folder LiveData is kept in a field until removeObserver drops both its observers and the cached
 * object, so the next getFolders call queries again.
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

import folders.Folder2;

import app.documents2.DocumentTypeWithAttributes;

public class EditFolderViewModel extends AndroidViewModel {

    private AppDatabase database;

    /**
     * Created lazily by getFolders and reset to null by removeObserver.
     */
    private LiveData<Folder2> folderLiveData;

    public EditFolderViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(this.getApplication());
    }

    /**
     * Returns a new query on each call. Unlike the folders query, it is not cached.
     */
    LiveData<DocumentSortKey> getDocumentTypes() {
        return database.getDocumentTypeDao().observeDefault();
    }

    public LiveData<Folder2> getFolders() {
        if (folderLiveData == null) {
            folderLiveData = database.getFolderDao().observeDefault();
        }

        return folderLiveData;
    }

    /**
     * Returns at once. The insert happens on a background thread, and its completion is not
     * reported.
     */
    public void insertFolder(Folder2 folder) {
        new InsertFolderTask(database).execute(folder);
    }

    /**
     * Must follow a getFolders call, because the field is used here without a null check.
     */
    public void removeObserver(CreateFolderFragment owner) {
        folderLiveData.removeObservers(owner);
        folderLiveData = null;
    }

    private static class InsertFolderTask extends AsyncTask<Folder2, Void, Void> {

        private AppDatabase database;

        InsertFolderTask(AppDatabase database) {
            this.database = database;
        }

        @Override
        protected Void doInBackground(final Folder2... params) {
            // Only the first folder passed is inserted.
            database.getFolderDao().insert(params[0]);
            return null;
        }

    }

    void saveFolderTree(List<DocumentTypeWithAttributes> documents) {
        // The list is copied into an array because AsyncTask.execute takes varargs. An empty list
        // still starts the task, which then writes nothing.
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
                // Each type is looked up by id first: a missing type is inserted and an existing
                // one is updated. Attributes are looked up by their own id together with the
                // parent type id. Example: a type with three attributes, one already stored, gives
                // one type update, two attribute inserts and one attribute update.
                if (database.getDocumentTypeDao().findById(wrapper.getDocumentType().getId()) == null) {
                    database.getDocumentTypeDao().insert(wrapper.getDocumentType());
                } else {
                    database.getDocumentTypeDao().update(wrapper.getDocumentType());
                }

                // A null attribute list is skipped, leaving stored attributes as they are.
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
