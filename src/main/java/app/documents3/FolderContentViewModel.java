package app.documents3;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.contact.FolderDao;
import app.contacts.ContactInfo;
import app.contacts.SortOrder;
import app.document.DocumentDao;
import app.document2.DocumentSortKey;
import app.document2.LocalDocument;
import de.galdaren.foxdox.room.AppDatabase;
import folders.Folder2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Content of one folder from the local database: its sub folders first, then its documents. Server
 * results are stored in the background and reach the screen through the observed queries.
 */
public class FolderContentViewModel extends AndroidViewModel {

    private final AppDatabase database;
    private String folderId;
    private SortOrder sortOrder;

    private LiveData<Folder2> folder;
    private LiveData<List<Folder2>> folders;
    private LiveData<List<LocalDocument>> documents;
    private MediatorLiveData<List<ContactInfo>> items;

    private List<Folder2> currentFolders = new ArrayList<>();
    private List<LocalDocument> currentDocuments = new ArrayList<>();

    public FolderContentViewModel(Application application) {
        super(application);
        database = AppDatabase.getInstance(application);
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Only the first call's id is used; later ids are ignored until removeObservers clears the
     * query.
     */
    public LiveData<Folder2> getFolder(String folderId) {
        if (folder == null) {
            folder = database.getFolderDao().observeById(folderId);
        }
        return folder;
    }

    /**
     * Only the first call builds the queries, with the folderId and order given then. A later call
     * only replaces sortOrder, which applies the next time either query emits.
     */
    public LiveData<List<ContactInfo>> getSortedItems(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        if (items == null) {
            items = new MediatorLiveData<>();
            folders = database.getFolderDao().findByQuery(folderId, sortOrder);
            documents = database.getDocumentDao().observeDocumentsInFolder(folderId, sortOrder);
            items.addSource(folders, list -> {
                // A null result counts as empty, so publishItems never sees null.
                currentFolders = list != null ? list : new ArrayList<>();
                publishItems();
            });
            items.addSource(documents, list -> {
                currentDocuments = list != null ? list : new ArrayList<>();
                publishItems();
            });
        }
        return items;
    }

    private void publishItems() {
        // The queries sort ascending; a descending order reverses each group, folders stay first.
        List<ContactInfo> sortedFolders = new ArrayList<>(currentFolders);
        // Both lists are copied so reversing them never reorders the lists the queries delivered.
        List<ContactInfo> sortedDocuments = new ArrayList<>(currentDocuments);
        if (sortOrder != null && !sortOrder.isAscending()) {
            Collections.reverse(sortedFolders);
            Collections.reverse(sortedDocuments);
        }
        List<ContactInfo> merged = new ArrayList<>(sortedFolders);
        merged.addAll(sortedDocuments);
        // setValue needs the main thread; the addSource callbacks that call this run there.
        items.setValue(merged);
    }

    /**
     * Drops the queries, so the next getFolder and getSortedItems build new ones.
     */
    public void removeObservers(LifecycleOwner owner) {
        // The sources are detached before the fields are cleared, so the old queries stop feeding
        // a mediator nobody observes.
        if (items != null) {
            items.removeObservers(owner);
            items.removeSource(folders);
            items.removeSource(documents);
        }
        if (folder != null) {
            folder.removeObservers(owner);
        }
        items = null;
        folder = null;
        folders = null;
        documents = null;
    }

    /**
     * Searches only the last published list; it returns nothing until getSortedItems has emitted.
     */
    public List<ContactInfo> findItems(List<String> ids) {
        List<ContactInfo> found = new ArrayList<>();
        if (items != null && items.getValue() != null) {
            for (ContactInfo item : items.getValue()) {
                if (ids.contains(item.getId())) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /**
     * Stores the folder's sub folders from the server and removes stored ones it no longer lists.
     */
    public void setFolders(List<Folder2> newFolders) {
        // Stale folders are found through Folder2 equality against the last published list. A
        // folder shown locally but missing from the server's list is deleted.
        List<Folder2> stale = new ArrayList<>(currentFolders);
        stale.removeAll(newFolders);
        FolderDao dao = database.getFolderDao();
        // The write happens later on a background thread; the screen follows through the observed
        // queries, not through this call.
        AsyncTask.execute(() -> {
            // Each folder's default document type row first: the stored folder refers to it.
            for (Folder2 folder : newFolders) {
                if (folder.getProofSignature() != null && !folder.getProofSignature().isEmpty()) {
                    database.getDocumentTypeDao().insert(new DocumentSortKey(folder.getProofSignature()));
                }
            }
            dao.insertAll(newFolders);
            dao.deleteAll(stale);
        });
    }

    /**
     * Stores the folder's documents from the server, keeping the local flags of stored ones, and
     * removes stored ones it no longer lists.
     */
    public void setDocuments(List<LocalDocument> newDocuments) {
        // A new document equal to a stored one takes over the stored one's local data. The match
        // is then removed from stale, so only unlisted documents stay in it.
        List<LocalDocument> stale = new ArrayList<>(currentDocuments);
        for (LocalDocument document : newDocuments) {
            int index = stale.indexOf(document);
            if (index >= 0) {
                document.mergeMetadata(stale.remove(index));
            }
        }
        DocumentDao dao = database.getDocumentDao();
        AsyncTask.execute(() -> {
            // Each document's type row first: the stored document refers to it.
            for (LocalDocument document : newDocuments) {
                database.getDocumentTypeDao().insert(new DocumentSortKey(document.getDescription()));
            }
            dao.insertDocuments(newDocuments);
            dao.deleteDocuments(stale);
        });
    }

    public void updateFolder(Folder2 folder) {
        AsyncTask.execute(() -> database.getFolderDao().update(folder));
    }

    public void updateDocument(LocalDocument document) {
        AsyncTask.execute(() -> database.getDocumentDao().updateDocument(document));
    }

    public void removeFolder(Folder2 folder) {
        AsyncTask.execute(() -> database.getFolderDao().deleteAll(Collections.singletonList(folder)));
    }

    public void removeDocument(String documentId) {
        AsyncTask.execute(() -> database.getDocumentDao().deleteDocumentById(documentId));
    }
}
