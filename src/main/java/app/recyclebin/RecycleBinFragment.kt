/*
 * Shows the recycle bin from a live local query and keeps that store in step with the server.
 * loadData fetches the deleted documents; on the main thread saveDocuments writes them on a
 * background thread, type rows first, and deletes stored ones the server no longer lists. The
 * query then pushes the changed list to the adapter, reversed for a descending order. A new sort
 * order drops the old observation, is saved and starts a new query. A tap opens the detail bottom
 * sheet for the item.
 */
package app.recyclebin

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactInfo
import app.contacts.SortOrder
import app.document2.DocumentSortKey
import app.document2.LocalDocument
import app.documents3.DocumentListAdapter
import app.ui.EventBusFacade
import app.ui.UiActions
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment
import de.galdaren.foxdox.room.AppDatabase
import io.reactivex.android.schedulers.AndroidSchedulers
import listener.ClickListener
import lists.ListItem
import lists.SectionType

/**
 * System folder of the documents moved to the recycle bin. The server's list is stored locally and
 * shown through the stored query; a tap opens the sheet to restore or delete a document for good.
 */
class RecycleBinFragment : FoxdoxListFragment(), ClickListener<ContactInfo> {

    /**
     * Created once and reused by createAdapter, so the observer fills the adapter the list shows.
     */
    private var adapter: DocumentListAdapter<LocalDocument>? = null
    /**
     * The live query; its last value is also the stored list saveDocuments compares with the
     * server's to find stale rows.
     */
    private var documents: LiveData<List<LocalDocument>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
        decoration = preferences.get("Sorting", SortOrder::class.java, SortOrder()) ?: SortOrder()
        sections = mutableListOf(ListItem(0, SectionType.SORT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        UiActions.showInfo(getString(R.string.RecycleBin))
        UiActions.setResultListener { onSortChanged(it) }
        return view
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null) {
            adapter = DocumentListAdapter(requireContext(), this)
        }
        return adapter!!
    }

    override fun setupListeners() {
        observeDocuments()
    }

    override fun loadData() {
        // A failed fetch only refreshes the UI and leaves the stored list unchanged.
        EventBusFacade.post(client.getDeletedDocuments()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saveDocuments(it) }, { refreshUi() }))
    }

    /**
     * Stores the server's list and removes stored deleted documents it no longer holds.
     */
    private fun saveDocuments(newDocuments: List<LocalDocument>) {
        // Stale means delivered by the query but absent from the server's list, found with
        // contains and so with LocalDocument's equality. Example: stored A, B, C and server A, C
        // makes B stale. Before the query has delivered anything, nothing counts as stale.
        val stale = (documents?.value ?: emptyList()).filter { !newDocuments.contains(it) }
        val database = AppDatabase.getInstance(requireContext())
        val dao = database.documentDao
        // The writes run off the main thread and this method returns before they finish; their
        // result reaches the screen only through the observer.
        AsyncTask.execute {
            // Each document's type row first: the stored document refers to it.
            newDocuments.forEach { database.documentTypeDao.insert(DocumentSortKey(it.description)) }
            // New rows are inserted before the stale ones are deleted.
            dao.insertDocuments(newDocuments)
            dao.deleteDocuments(stale)
        }
        // The observer refreshes only for non-empty lists, so an empty server list is refreshed
        // here instead.
        if (newDocuments.isEmpty()) {
            refreshUi()
        }
    }

    override fun onClick(item: ContactInfo) {
        // The item is passed as it is, without a cast.
        UiActions.showFragment(DocumentDetailBottomSheetFragment.create(item))
    }

    private fun onSortChanged(order: SortOrder) {
        // Has to run before observeDocuments replaces documents, or the old query keeps feeding
        // the adapter.
        documents?.removeObservers(this)
        decoration = order
        preferences.putObject("Sorting", order)
        observeDocuments()
    }

    private fun observeDocuments() {
        documents = AppDatabase.getInstance(requireContext()).documentDao.observeDeletedDocuments(decoration)
        documents!!.observe(this, Observer { list ->
            adapter?.setDocuments(if (decoration.isAscending) list else list.reversed())
            // An empty list still reaches the adapter but skips refreshUi; saveDocuments or a
            // failed fetch covers that case.
            if (list.isNotEmpty()) {
                refreshUi()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): RecycleBinFragment = RecycleBinFragment()
    }
}
