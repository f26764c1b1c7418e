/*
 * Backs a folder chooser screen: loadItems merges database LiveData of subfolders, contacts or a
 * contact's linked folders into one MediatorLiveData list, with folders first and contacts after.
 * Each source emission replaces its cached list and republishes the combined result. The save and
 * move methods run on new background threads and compare the caller's list with the latest value
 * of the observed source: matching entries are kept or stored again, and the remaining current
 * ones are deleted. The result and sources are built once and reused until detachObservers clears
 * them, so a later loadItems starts over.
 */
package folderchooser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.contacts.Contact
import app.contacts.EditableContact
import app.contacts.SortOrder
import app.document2.DocumentSortKey
import folders.Folder2
import folders.FolderItem
import app.util2.assignItemPositions
import app.util2.getAppDatabase
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment
import de.galdaren.foxdox.room.AppDatabase
import java.util.UUID
import kotlin.concurrent.thread

class FolderChooseViewModel(application: Application) : AndroidViewModel(application) {

    private val database: AppDatabase = getAppDatabase()
    /**
     * Cached database streams; each is null until first loaded and is set back to null by
     * detachObservers.
     */
    private var folderSource: LiveData<List<Folder2>?>? = null
    private var contactSource: LiveData<List<Contact>?>? = null
    private var contactFolderSource: LiveData<List<FolderItem>?>? = null
    private var currentFolder: LiveData<Folder2?>? = null

    /**
     * Merged list handed to the UI; while it is non-null, loadItems returns it without setting
     * anything up again.
     */
    private var result: MediatorLiveData<List<EditableContact>>? = null
    /**
     * Latest emissions of the folder and contact sources, kept so that either source can republish
     * the combined list.
     */
    private var folders: ArrayList<Folder2>? = null
    private var contacts: ArrayList<Contact>? = null
    /**
     * Size of the last published contact list; it stays 0 until contacts have been emitted.
     */
    private var contactCount = 0

    /**
     * Example: current [A, B, C] and updated [A, D] leave A alone, insert D, and delete B and C.
     * If the source was never loaded or has no value yet, every updated contact is inserted and
     * nothing is deleted.
     */
    fun saveContactChanges(updatedContacts: List<Contact>) {
        thread {
            val dao = database.getContactDao()
            val curContacts = contactSource?.value
            // Removing from the observed list mutates the value held by the LiveData; contacts
            // found there are not inserted one by one, and whatever remains is deleted in bulk.
            val contacts = curContacts as MutableList<Contact>?
            for (contact in updatedContacts) {
                if (contacts?.contains(contact) == true) {
                    contacts.remove(contact)
                } else {
                    dao.insert(contact)
                }
            }
            if (contacts != null) {
                dao.deleteAll(contacts)
            }
        }
    }

    fun saveFolderChanges(updatedFolders: List<Folder2>) {
        // Does nothing when the folder source is not loaded, as before loadItems or after
        // detachObservers.
        if (folderSource != null)
            thread {
                val dao = database.getFolderDao()
                val currentFolders = folderSource?.value
                val folders = currentFolders as MutableList<Folder2>?
                for (folder in updatedFolders) {
                    // Updated folders are dropped from the current list so the remaining ones are
                    // deleted, apart from the inserted updates.
                    folders?.remove(folder)
                    // The folder's default document type row first: the stored folder refers to it.
                    folder.proofSignature?.takeIf { it.isNotEmpty() }?.let { database.getDocumentTypeDao().insert(DocumentSortKey(it)) }
                }
                // Example: current [X, Y] and updated [Y, Z] insert Y and Z, then delete X.
                dao.insertAll(updatedFolders)
                if (folders != null) {
                    dao.deleteAll(folders)
                }
            }
    }

    fun moveFoldersForContact(updatedFolders: List<FolderItem>, contact: Contact) {
        thread {
            val dao = database.getFolderDao()
            val currentFolders = folderSource?.value
            val folders = currentFolders as MutableList<Folder2>?
            for (folder in updatedFolders) {
                // Each moved folder gets the contact's identifier and is then stored again; the rest
                // of the current folders are deleted afterwards.
                folders?.remove(folder)
                // Each item is expected to be a Folder2; the cast throws ClassCastException for
                // any other FolderItem.
                val f2 = folder as Folder2
                f2.proofMessage = contact.identifier
                dao.insert(f2)
            }
            if (folders != null) {
                // The DAO receives a separate copy of what remains in the observed list.
                dao.deleteAll(
                    ArrayList(folders)
                )
            }
        }
    }

    fun getContactCount(): Int = contactCount

    fun loadItems(
        currentFolder: Folder2?,
        sorting: SortOrder,
        contact: Contact? = null,
        withContacts: Boolean = false
    ): LiveData<List<EditableContact>> {

        // Later calls return the existing list and ignore their arguments until detachObservers
        // resets it.
        if (result != null) {
            return result!!
        }

        result = MediatorLiveData()

        // Without a contact, currentFolder must be non-null, because its id is read with !!.
        if (contact == null) {
            // this creates a folder with all the subfolders
            folderSource = loadFolderSource(currentFolder!!.id, sorting)

            result!!.addSource(folderSource!!) {
                applyFolders(
                    it as List<Folder2>,
                    sorting
                )
            }

            // Contacts are added only when asked for and the current folder has no parent.
            if (withContacts && currentFolder.parentId == null) {
                // this creates a folder with the contacts
                contactSource = loadContactSource()
                result!!.addSource(contactSource!!) {
                    applyContacts(
                        it as List<Contact>,
                        sorting
                    )
                }
            }

        } else {
            // this creates a folder which contains all linked folders to a selected contact
            contactFolderSource =
                loadContactFolderSource(currentFolder?.id, contact, sorting)

            // Linked folders go through applyFolders, so they fill the folder part of the list and
            // come before any cached contacts.
            result!!.addSource(contactFolderSource!!) {
                applyFolders(
                    it as List<Folder2>,
                    sorting
                )
            }
        }

        return result!!
    }

    /**
     * Folder-only case: no contact and no contact list.
     */
    fun getItems(currentFolder: Folder2?, sorting: SortOrder) =
        loadItems(currentFolder, sorting)

    /**
     * Built once and never cleared by detachObservers, so every caller gets the same stream.
     */
    fun getCurrentFolder(): LiveData<Folder2?> {
        if (currentFolder == null) {
            currentFolder = database.getFolderDao().observeDefault()
        }
        return currentFolder!!
    }

    private fun applyContacts(contactList: List<Contact>, sorting: SortOrder) {
        contacts = ArrayList(contactList)
        publishItems(sorting)
    }

    private fun applyFolders(folderList: List<Folder2>, sorting: SortOrder) {
        folders = ArrayList(folderList)
        publishItems(sorting)
    }

    /**
     * Example: folders [F1, F2, F3] in descending order and contacts [C1, C2] publish [F3, F2, F1,
     * C1, C2] and set the contact count to 2. Contacts keep their emitted order whatever the
     * sorting.
     */
    private fun publishItems(sorting: SortOrder) {

        val newItems = ArrayList<EditableContact>()

        if (folders != null) {
            // Reverses a copy of the cached list, so each publish with descending order shows the
            // same order.
            val f = folders?.toMutableList()
            if (!sorting.isAscending) {
                f!!.reverse()
            }
            val folds = f!!.assignItemPositions()
            newItems.addAll(folds)
        }
        if (contacts != null) {
            val sortedDocuments = contacts
            val contactsList = sortedDocuments!!.assignItemPositions()
            newItems.addAll(contactsList)
            contactCount = sortedDocuments.size
        }

        // Runs only from source callbacks, and sources are attached only while result is set.
        result!!.value = newItems
    }

    private fun loadContactSource(): LiveData<List<Contact>?> {
        if (contactSource == null) {
            contactSource = database.getContactDao().getAll()
        }
        return contactSource!!
    }

    /**
     * folderId and sorting matter only on the first call after the source was cleared; the same
     * holds for the contact folder source.
     */
    private fun loadFolderSource(folderId: String, sorting: SortOrder): LiveData<List<Folder2>?> {
        if (folderSource == null) {
            folderSource = database.getFolderDao().findByQuery(folderId, sorting)
        }
        return folderSource!!
    }

    private fun loadContactFolderSource(
        folderId: String?,
        contact: Contact?,
        sorting: SortOrder
    ): LiveData<List<FolderItem>?> {
        if (contactFolderSource == null) {
            val dao = database.getFolderDao()
            contactFolderSource = dao.observeByIdAndName(
                contact!!.identifier,
                folderId ?: UUID(0L, 0L).toString(),
                sorting
            )
        }
        return contactFolderSource!!
    }


    /**
     * Sources are removed from the mediator before their references are nulled, because
     * removeSource needs them. Clearing result afterwards lets the next loadItems build a fresh
     * list with its new arguments. The cached folder and contact lists are left in place.
     */
    fun detachObservers(owner: ChooseFolderFragment) {
        if (folderSource != null) {
            result?.removeSource(folderSource!!)
        }

        if (contactSource != null) {
            result?.removeSource(contactSource!!)
        }

        if (contactFolderSource != null) {
            result?.removeSource(contactFolderSource!!)
        }
        folderSource = null
        contactSource = null
        contactFolderSource = null

        result?.removeObservers(owner)

        result = null
    }
}
