/*
 * Builds one flat list for the document root screen from several database-backed LiveData streams,
 * and reports where each section starts and ends within it. getItems wires five sources into a
 * MediatorLiveData. Each source callback replaces one section list and calls publishItems, which
 * rebuilds the whole merged list and the boundary array and posts both. getCounts must run before
 * any source emits, because publishItems writes into sectionCounts. detachOwner and onCleared
 * unhook and drop every cached LiveData, and the update and create methods diff new data against
 * the last observed values before writing to the database on AsyncTasks.
 */
package app.document.root

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import android.util.SparseIntArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.account.UserProfile
import app.ui2.BaseFragment
import app.contacts.Contact
import app.contacts.EditableContact
import app.contacts.SortOrder
import de.galdaren.foxdox.room.AppDatabase
import de.foxdox.postbox.R
import app.document2.DocumentSortKey
import folders.Folder2
import folders.RootFolder
import folders.SystemFolder
import app.util2.assignItemPositions
import model.CornerPosition
import model.DocumentsFrom
import model.SystemFolderType

class DocumentRootViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One database instance, shared by the source getters and by every write task below.
     */
    private val db = AppDatabase.getInstance(getApplication())

    /**
     * Each of these four section lists is replaced with a fresh copy in its setter, and
     * publishItems reads them in a fixed order.
     */
    private var favorites: MutableList<EditableContact> = ArrayList()
    private var folderItems: MutableList<EditableContact> = ArrayList()
    private var contactItems: MutableList<EditableContact> = ArrayList()
    private var systemItems: MutableList<EditableContact> = ArrayList()

    /**
     * Cached LiveData sources. Each is created lazily on first use and reset to null by
     * clearSources, so the next getter call queries again.
     */
    private var folders: LiveData<List<Folder2>>? = null
    private var rootFolder: LiveData<Folder2?>? = null
    private var folderList: MutableLiveData<List<Folder2>>? = null
    private var contacts: LiveData<List<Contact>>? = null
    private var systemFolders: MutableLiveData<MutableList<SystemFolder>>? = null
    private var childFolders: LiveData<List<Folder2>>? = null
    /**
     * The root folder placed between favorites and folders. When it is null, that slot is left out
     * of both the list and the boundaries.
     */
    private var topItem: EditableContact? = null

    private var mergedItems: MediatorLiveData<MutableList<EditableContact>>? = null
    private var sectionCounts: MutableLiveData<SparseIntArray>? = null

    private fun setTopItem(rf: Folder2?) {
        topItem = rf
        publishItems()
    }

    private fun getTopEnd(): Int = getFavoritesEnd() + (if (topItem != null) 1 else 0)
    /**
     * The merged list always starts with favorites at index 0.
     */
    private fun getTopOffset(): Int = 0
    private fun getFavoritesEnd(): Int = getTopOffset() + favorites.size
    private fun getFolderEnd(): Int = getTopEnd() + folderItems.size
    /**
     * Adds the contact count to the folder end, so this value marks where contacts stop and system
     * items begin.
     */
    private fun getSystemEnd(): Int = getFolderEnd() + contactItems.size

    private fun setFavorites(favs: List<Folder2>) {
        favorites = ArrayList(favs)
        publishItems()
    }

    private fun setContacts(con: List<Contact>) {
        contactItems= ArrayList(con)
        publishItems()
    }

    private fun setFolders(c: List<Folder2>) {
        folderItems = ArrayList(c)
        publishItems()
    }


    /**
     * These read the current section lists, not the posted list, so they can run ahead of what
     * observers have received.
     */
    fun getFavoriteCount():Int = favorites.size
    fun getContactCount():Int = contactItems.size

    private fun setSystemFolders(series: List<SystemFolder>) {
        systemItems = ArrayList(series)
        publishItems()
    }

    private fun publishItems() {
        favorites.forEach {
            it.documentsFrom = DocumentsFrom.FAVORITES
        }

        // Merge order is favorites, the top item marked TOP, folders, contacts, then system items.
        // Favorites, contacts and system items pass through assignItemPositions, but folder items
        // do not.
        val positionForFav = favorites.assignItemPositions()
        val all = ArrayList<EditableContact>(positionForFav)
        topItem?.let {
            it.kind = CornerPosition.TOP
            all.add(it)
        }

        // Only the last folder is marked BOTTOM. The other folder items keep whatever kind they
        // already carry.
        if (folderItems.isNotEmpty()) {
            folderItems[folderItems.size - 1].kind = CornerPosition.BOTTOM
        }
        all.addAll(folderItems)
        all.addAll(contactItems.assignItemPositions())
        all.addAll(systemItems.assignItemPositions())
        // Section boundaries within the merged list
        var counts = sectionCounts!!.value
        // The posted array is reused when present. SparseIntArray.append on an existing key
        // replaces its value, so the array keeps exactly keys 0 to 4.
        if (counts == null) {
            counts = SparseIntArray()
        }
        // Example: 2 favorites, a root folder, 3 folders and 4 contacts give keys 0 to 4 the
        // values 0, 2, 3, 6 and 10.
        counts.append(0, getTopOffset())
        counts.append(1, getFavoritesEnd())
        counts.append(2, getTopEnd())
        counts.append(3, getFolderEnd())
        counts.append(4, getSystemEnd())
        // postValue delivers later on the main thread, and several publishes before delivery
        // collapse to the last one. Counts and items are posted as two separate values.
        sectionCounts!!.postValue(counts)
        mergedItems!!.postValue(all)
    }

    /**
     * Returns the same MutableLiveData until clearSources runs. With a null context or profile no
     * value is set, so setSystemFolders is not reached until a later call, for example through
     * createSystemFoldersPublic, supplies both.
     */
    private fun createSystemFolders(ctx: Context?, userProfile: UserProfile?): LiveData<MutableList<SystemFolder>> {
        if (systemFolders == null) {
            systemFolders = MutableLiveData()
        }
        if (ctx != null && userProfile != null) {
            // This local list shadows the field, which is why the field is reached through this
            // further down. Three entries are added in a fixed order, each built from the
            // profile's features.
            val systemFolders = ArrayList<SystemFolder>()
            systemFolders.add(
                SystemFolder(
                    ctx,
                    SystemFolderType.RECYCLE_BIN,
                    userProfile.features
                )
            )
            systemFolders.add(
                SystemFolder(
                    ctx,
                    SystemFolderType.OFFLINE,
                    userProfile.features
                )
            )
            systemFolders.add(
                SystemFolder(
                    ctx,
                    SystemFolderType.AUDIT_PROOF,
                    userProfile.features
                )
            )
            // setValue, so this must run on the main thread.
            this.systemFolders!!.value = systemFolders
        }
        return systemFolders!!
    }

    private fun getContactsSource(): LiveData<List<Contact>> {

        // The DAO query is created once and then reused until clearSources, so repeated calls do
        // not start duplicate queries.
        if (contacts == null) {
            contacts = db.contactDao.all
        }
        return contacts!!
    }

    private fun getFoldersSource(): LiveData<List<Folder2>> {
        if (folders == null) {
            folders = db.folderDao.observeAll()
        }
        return folders!!
    }

    private fun getRootFolderSource(): LiveData<Folder2?> {
        if (rootFolder == null) {
            rootFolder = db.folderDao.observeDefault()
        }
        return rootFolder!!
    }

    /**
     * Only the first non-null root starts a child query. Later root values, even with a different
     * id, leave the existing child query in place. A null root is ignored.
     */
    private fun onRootFolderChanged(owner: LifecycleOwner, rootFolder: Folder2?) {
        rootFolder?.let {
            if (childFolders == null) {
                childFolders = db.folderDao.findByQuery(it.id, SortOrder())
                // Observed directly with the owner's lifecycle, not through mergedItems.
                // detachOwner removes this observer.
                childFolders!!.observe(owner, Observer {
                    postFolders(it)
                })
            }
        }
    }

    private fun postFolders(folders: List<Folder2>?) {
        // A null result becomes an empty list, so setFolders always receives a list. setValue
        // requires the main thread, which is where Observer callbacks run.
        folderList!!.value = folders ?: emptyList()
    }

    private fun getFolderList(owner: LifecycleOwner): LiveData<List<Folder2>> {
        // The root observer is registered only once, when folderList is first created.
        if (folderList == null) {
            folderList = MutableLiveData()
            getRootFolderSource().observe(owner) { root ->
                onRootFolderChanged(owner, root)
            }
        }
        return folderList!!
    }

    /**
     * Creates the array with an initial empty value. This must happen before getItems' sources
     * emit, because publishItems dereferences sectionCounts.
     */
    fun getCounts(): MutableLiveData<SparseIntArray> {
        if (sectionCounts == null) {
            sectionCounts = MutableLiveData()
            sectionCounts!!.value = SparseIntArray()
        }
        return sectionCounts!!
    }

    /**
     * The mediator is built once, and later calls return it unchanged, ignoring the new owner and
     * user. All folders feed favorites, the default folder feeds the top item, the root's children
     * feed folders, and contacts and system folders feed their own sections.
     */
    fun getItems(owner: BaseFragment, user: UserProfile?): MediatorLiveData<MutableList<EditableContact>> {
        if (mergedItems == null) {
            mergedItems = MediatorLiveData()
            mergedItems?.addSource(getFoldersSource()) {
                setFavorites(it)
            }
            mergedItems?.addSource(getRootFolderSource()) {
                setTopItem(it)
            }
            mergedItems?.addSource(getFolderList(owner)) {
                setFolders(it)
            }
            mergedItems?.addSource(getContactsSource()) {
                setContacts(it)
            }
            // owner.context can be null here. In that case the system section stays empty until
            // createSystemFoldersPublic is called with a context.
            mergedItems?.addSource(createSystemFolders(owner.context, user)) {
                setSystemFolders(it)
            }
        }
        return mergedItems!!
    }

    /**
     * removeSources needs all five sources to be non-null, which means getItems must have run
     * first. Afterwards every field is null, so the next getCounts and getItems calls rebuild
     * everything.
     */
    fun detachOwner(owner: LifecycleOwner) {
        removeSources()
        mergedItems?.removeObservers(owner)
        folders?.removeObservers(owner)
        rootFolder?.removeObservers(owner)
        folderList?.removeObservers(owner)
        contacts?.removeObservers(owner)
        systemFolders?.removeObservers(owner)
        sectionCounts?.removeObservers(owner)
        childFolders?.removeObservers(owner)
        clearSources()
    }

    private fun removeSources() {
        mergedItems?.removeSource(folders!!)
        mergedItems?.removeSource(rootFolder!!)
        mergedItems?.removeSource(folderList!!)
        mergedItems?.removeSource(contacts!!)
        mergedItems?.removeSource(systemFolders!!)
    }

    fun createSystemFoldersPublic(context: Context, userProfile: UserProfile?) {
        createSystemFolders(context, userProfile)
    }

    private fun clearSources() {
        folders = null
        rootFolder = null
        folderList = null
        contacts = null
        systemFolders = null
        mergedItems = null
        childFolders = null
        sectionCounts = null
    }

    /**
     * Same unhooking as detachOwner, but without an owner whose observers need removing.
     */
    override fun onCleared() {
        super.onCleared()
        removeSources()
        clearSources()
    }

    /**
     * Diffs against the last value the contacts LiveData held. Matching is done through Contact
     * equality in SaveContactsTask.
     */
    fun updateContacts(newContacts: List<Contact>) {
        SaveContactsTask(db, this.contacts?.value as MutableList<Contact>?, newContacts).execute()
    }

    fun createRootFolder(rootFolder: RootFolder) {
        val folderName =
            getApplication<Application>().resources.getString(
                R.string.MyDocuments
            )
        // The old root is the last value emitted by the default-folder query, or null if none has
        // arrived.
        CreateRootFolderTask(folderName, db, this.rootFolder?.value, rootFolder).execute()
    }

    fun updateFolders(newFolders: List<Folder2>) {
        // Diffs against all folders, so any stored folder missing from newFolders is deleted.
        SaveFoldersTask(db, this.folders?.value as MutableList<Folder2>?, newFolders).execute()
    }

    fun updateFavorites(folders: List<Folder2>) {
        // Diffs against the root's child list, so only folders in that list can be deleted by this
        // call.
        SaveFoldersTask(db, this.folderList?.value as MutableList<Folder2>?, folders).execute()
    }

    private class SaveContactsTask(
        private val appDatabase: AppDatabase,
        co: MutableList<Contact>?,
        val newContacts: List<Contact>
    ) :
        AsyncTask<Void, Void, Void>() {
        /**
         * A null old list becomes empty, so every new contact is inserted and nothing is deleted.
         */
        private val oldContacts: MutableList<Contact> = co ?: mutableListOf()

        override fun doInBackground(vararg voids: Void): Void? {
            val dao = appDatabase.contactDao
            newContacts.forEach {
                // A contact found in both lists is removed from the old list and updated. Any
                // other new contact is inserted. Old contacts not matched are deleted.
                if (oldContacts.contains(it)) {
                    oldContacts.remove(it)
                    // Example: with old [A, B] and new [A2, C], where A2 equals A, A2 is updated,
                    // C is inserted and B is deleted.
                    dao.update(it)
                } else {
                    dao.insert(it)
                }
            }
            dao.deleteAll(oldContacts)
            return null
        }
    }

    private class CreateRootFolderTask(
        private val rootFolderName: String,
        val appDatabase: AppDatabase, or: Folder2?,
        val newFolder: Folder2
    ) :
        AsyncTask<Void, Void, Void>() {
        private var oldRootFolder: Folder2? = or

        override fun doInBackground(vararg voids: Void): Void? {
            val dao = appDatabase.folderDao
            // A different previous root folder is deleted first
            if (oldRootFolder != null && oldRootFolder != newFolder) {
                dao.delete(oldRootFolder!!)
                oldRootFolder = null
            }
            // The stored name always comes from the MyDocuments string, overriding any name the
            // caller set.
            newFolder.name = rootFolderName
            newFolder.name?.let {
                if (it.isNotEmpty()) {
                    // A document type row keyed by the root folder's name is inserted as well.
                    appDatabase.documentTypeDao.insert(DocumentSortKey(it))
                }
            }
            // oldRootFolder is non-null here only when the previous root equals newFolder, because
            // a different previous root is nulled above. Equal gives update, otherwise insert.
            if (oldRootFolder != null) {
                dao.update(newFolder)
            } else {
                dao.insert(newFolder)
            }
            return null
        }
    }

    private class SaveFoldersTask(
        private val appDatabase: AppDatabase,
        fo: MutableList<Folder2>?,
        val newFolders: List<Folder2>
    ) :
        AsyncTask<Void, Void, Void>() {
        /**
         * A null old list becomes empty, so every new folder is inserted and nothing is deleted.
         */
        private val oldFolders: MutableList<Folder2> = fo ?: mutableListOf()

        override fun doInBackground(vararg voids: Void): Void? {
            val dao = appDatabase.folderDao
            val toBeUpdated = ArrayList<Folder2>()
            val insert = ArrayList<Folder2>()
            newFolders.forEach {
                // A document type row is stored for every incoming folder's default type, whether
                // the folder is later inserted or deleted.
                if (it.proofSignature != null && it.proofSignature!!.isNotEmpty()) {
                    appDatabase.documentTypeDao.insert(DocumentSortKey(it.proofSignature!!))
                }
                // Folders that match old entries are collected for updateAll, unmatched new ones
                // for insertAll, and leftover old ones are deleted. The calls run in that order:
                // delete, then insert, then update.
                if (oldFolders.contains(it)) {
                    oldFolders.remove(it)
                    toBeUpdated.add(it)
                } else {
                    insert.add(it)
                }
            }
            // Example: with old [X, Y] and new [X2, Z], where X2 equals X, Y is deleted, Z is
            // inserted and X2 is updated.
            dao.deleteAll(oldFolders)
            dao.insertAll(insert)
            dao.updateAll(toBeUpdated)
            return null
        }
    }

    companion object
}
