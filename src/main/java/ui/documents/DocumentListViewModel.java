/*
 * Stores a contact's folders and documents for one folder in the app database and exposes them as
 * one merged list. getItems builds a MediatorLiveData only once, fed by two DAO queries that use
 * the contact and folderId set beforehand. Each emission re-merges the list with folders kept
 * before documents. saveContacts and saveDocuments reconcile fresh lists against the current query
 * values on AsyncTasks, inserting received rows and deleting stored ones that were not received;
 * they do nothing until getItems has created the sources. removeObservers and onCleared drop all
 * three LiveData fields, so a later getItems queries again.
 */
package ui.documents;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.galdaren.foxdox.room.AppDatabase;

import app.contacts.Contact;
import app.contacts.ContactInfo;
import app.contacts.SortOrder;
import app.document.DocumentDao;
import app.document2.DocumentSortKey;
import app.document2.LocalDocument;
import folders.Folder2;
import folders.FolderItem;
import app.contact.FolderDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentListViewModel
        extends AndroidViewModel
{
    /**
     * LocalDocument rows from observeSharedDocumentsInFolder. mergeContacts reads them, and
     * saveContacts uses them as the existing list.
     */
    private LiveData<List<LocalDocument>> contactItems;
    /**
     * FolderItem rows from observeByIdAndName. mergeDocuments reads them, and saveDocuments uses
     * them as the existing list.
     */
    private LiveData<List<FolderItem>> documentItems;
    private MediatorLiveData<List<ContactInfo>> mergedItems;
    private AppDatabase database;
    private Contact contact;
    private String folderId;
    /**
     * The last order passed to getItems; both merge methods read it to decide whether to reverse.
     */
    private SortOrder sortOrder;

    /**
     * Inserts the new LocalDocument list and deletes stored rows it no longer contains.
     * existingItems is a copy, so removing matches leaves the LiveData's list untouched. A null
     * list counts as empty, so every new item is inserted and nothing is deleted.
     */
    private static class SaveContactsTask
        extends AsyncTask<Void, Void, Void>
    {
        private final AppDatabase database;
        private final List<LocalDocument> existingItems;
        private final List<LocalDocument> newItems;

        SaveContactsTask(AppDatabase database, List<LocalDocument> existingItems, List<LocalDocument> newItems)
        {
            this.database = database;
            this.newItems = newItems;
            if(existingItems != null)
            {
                this.existingItems = new ArrayList<>(existingItems);
            }
            else
            {
                this.existingItems = new ArrayList<>();
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            DocumentDao documentDao = database.getDocumentDao();

            // Example: existing [A, B] and new [B2, C], where B2 equals B. B2 takes B's metadata
            // and is inserted, C is inserted, and A is left to be deleted. indexOf and contains
            // both match by equals.
            for (LocalDocument newDocument : newItems)
            {
                Integer itemIndex = existingItems.indexOf(newDocument);
                if(existingItems.contains(newDocument))
                {
                    newDocument.mergeMetadata(existingItems.remove((int)itemIndex));
                }

                // A non-empty description is also recorded as a DocumentSortKey row.
                if(!newDocument.getDescription().isEmpty())
                {
                    database.getDocumentTypeDao().insert(new DocumentSortKey(newDocument.getDescription()));
                }
                documentDao.insertDocument(newDocument);
            }
            // Whatever is left was not in the new list
            documentDao.deleteDocuments(existingItems);
            return null;
        }
    }

    /**
     * Same reconciliation for FolderItem rows. Each received item is stamped with the contact
     * identifier via setProofMessage and inserted one at a time, and unmatched stored items are
     * deleted. Example: with stored [F1, F2] and received [F2, F3], F2 and F3 are inserted and F1
     * is deleted.
     */
    private static class RemoveDocumentsTask
            extends AsyncTask<Void, Void, Void>
    {
        private final AppDatabase database;
        private final Contact contact;
        private final List<FolderItem> removedItems;
        private final List<FolderItem> existingItems;

        RemoveDocumentsTask(AppDatabase database, List<FolderItem> existingItems, List<FolderItem> removedItems, Contact contact)
        {
            this.database = database;
            this.removedItems = removedItems;
            this.contact = contact;

            if(existingItems != null)
            {
                this.existingItems = new ArrayList<>(existingItems);
            }
            else
            {
                this.existingItems = new ArrayList<>();
            }
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            FolderDao folderDao = database.getFolderDao();

            for (FolderItem newDocument : removedItems)
            {
                existingItems.remove(newDocument);
                newDocument.setProofMessage(this.contact.getIdentifier());
                folderDao.insertAll(Collections.singletonList(newDocument));
            }
            // Copying into a List<Folder2> compiles because FolderItem is a Folder2, the type
            // deleteAll takes.
            List<Folder2> folderItems = new ArrayList<>(existingItems);
            folderDao.deleteAll(folderItems);
            return null;
        }
    }

    public DocumentListViewModel(Application application)
    {
        super(application);
        database = AppDatabase.getInstance(getApplication());
    }

    /**
     * The query is created on the first call only; later calls return the same LiveData and ignore
     * sortOrder. Contact and folderId must already be set.
     */
    private LiveData<List<LocalDocument>> loadContacts(SortOrder sortOrder)
    {
        if(contactItems == null)
        {
            contactItems = database.getDocumentDao().observeSharedDocumentsInFolder(contact.getIdentifier(), folderId, sortOrder);
        }
        return contactItems;
    }

    /**
     * Same caching as loadContacts, over FolderDao.observeByIdAndName.
     */
    private LiveData<List<FolderItem>> loadDocuments(SortOrder sortOrder)
    {
        if(documentItems == null)
        {
            documentItems = database.getFolderDao().observeByIdAndName(contact.getIdentifier(), folderId, sortOrder);
        }
        return documentItems;
    }

    /**
     * Rebuilds the list from the new documents, reversed when the order is not ascending. The
     * Folder2 entries of the current merged value then go back at the front in their old order.
     * Example: current [F1, F2, D1], new [D2, D3], not ascending, gives [F1, F2, D3, D2].
     */
    private void mergeContacts(List<LocalDocument> contacts)
    {
        List<ContactInfo> items = mergedItems.getValue();
        List<ContactInfo> mergedItems = new ArrayList<>(contacts);
        if(!sortOrder.isAscending())
        {
            Collections.reverse(mergedItems);
        }

        if(items == null)
        {
            items = new ArrayList<>();
        }
        // Folders stay in front of the documents
        int index = 0;
        for (ContactInfo item : items)
        {
            if(item instanceof Folder2)
            {
                mergedItems.add(index, item);
                index ++;
            }
        }

        this.mergedItems.setValue(mergedItems);
    }

    /**
     * Counterpart of mergeContacts: the new folder items come first, reversed when the order is
     * not ascending, and the current LocalDocument entries follow. Example: current [F1, D1, D2],
     * new [F3, F4], ascending, gives [F3, F4, D1, D2].
     */
    private void mergeDocuments(List<FolderItem> documents)
    {
        List<ContactInfo> items = mergedItems.getValue();
        List<ContactInfo> mergedItems = new ArrayList<>(documents);
        if(!sortOrder.isAscending())
        {
            Collections.reverse(mergedItems);
        }

        if(items == null)
        {
            items = new ArrayList<>();
        }
        for (ContactInfo item : items)
        {
            if(item instanceof LocalDocument)
            {
                mergedItems.add(item);
            }
        }

        this.mergedItems.setValue(mergedItems);
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();
        // The sources are detached before the references are cleared, if getItems created the
        // mediator.
        if(mergedItems != null)
        {
            mergedItems.removeSource(documentItems);
            mergedItems.removeSource(contactItems);
        }
        mergedItems = null;
        contactItems = null;
        documentItems = null;
    }

    /**
     * sortOrder is updated on every call, but the mediator and its queries are built only when
     * none exists, so a new query order needs removeObservers first. The folder-item source is
     * registered before the document source.
     */
    public MediatorLiveData<List<ContactInfo>> getItems(SortOrder sortOrder)
    {
        this.sortOrder = sortOrder;
        if(mergedItems == null)
        {
            mergedItems = new MediatorLiveData<>();
            mergedItems.addSource(loadDocuments(sortOrder), this::mergeDocuments);
            mergedItems.addSource(loadContacts(sortOrder), this::mergeContacts);
        }
        return mergedItems;
    }

    /**
     * getItems must have run first, since all three fields are dereferenced here. Afterwards
     * saveContacts and saveDocuments do nothing until getItems builds new sources.
     */
    public void removeObservers(LifecycleOwner owner)
    {
        mergedItems.removeObservers(owner);
        mergedItems = null;
        documentItems.removeObservers(owner);
        documentItems = null;
        contactItems.removeObservers(owner);
        contactItems = null;
    }

    public void setContact(Contact contact)
    {
        this.contact = contact;
    }

    public void setFolderId(String id)
    {
        this.folderId = id;
    }

    /**
     * The task compares against the value contactItems holds at call time. If the query has not
     * emitted yet, that value is null and nothing is deleted.
     */
    public void saveContacts(List<LocalDocument> contactList)
    {
        if(contactItems != null)
        {
            new SaveContactsTask(database, contactItems.getValue(), contactList).execute();
        }
    }

    /**
     * Same as saveContacts, using documentItems and the contact whose identifier
     * RemoveDocumentsTask stamps on each item.
     */
    public void saveDocuments(List<FolderItem> documentList)
    {
        if(documentItems != null)
        {
            new RemoveDocumentsTask(database, documentItems.getValue(), documentList, contact).execute();
        }
    }
}
