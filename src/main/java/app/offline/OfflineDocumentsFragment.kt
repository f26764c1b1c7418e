/*
 * Shows the documents stored on the device as a sortable list fed by a live database query.
 * onCreate restores the saved sort order and sets up a single sort section, and setupListeners
 * starts observing the query for that order. Each list the query emits goes to the adapter,
 * reversed when the order is descending, and is followed by a UI refresh. A new order from the
 * result listener drops the old observation, saves the order and observes a fresh query. Tapping
 * an item opens its preview.
 */
package app.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactInfo
import app.contacts.SortOrder
import app.document2.LocalDocument
import app.documents3.DocumentListAdapter
import app.ui.UiActions
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment
import de.galdaren.foxdox.room.AppDatabase
import listener.ClickListener
import lists.ListItem
import lists.SectionType

/**
 * System folder of the documents kept on the device; they come from the local database only.
 */
class OfflineDocumentsFragment : FoxdoxListFragment(), ClickListener<ContactInfo> {

    /**
     * Created once and reused by createAdapter, so the list the observer sets is the one the
     * screen shows.
     */
    private var adapter: DocumentListAdapter<LocalDocument>? = null
    /**
     * The current query, kept so onSortChanged can remove its observers before replacing it;
     * otherwise the old and new queries would both push lists into the adapter.
     */
    private var documents: LiveData<List<LocalDocument>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
        // Uses a default SortOrder if the stored lookup returns null.
        decoration = preferences.get("Sorting", SortOrder::class.java, SortOrder()) ?: SortOrder()
        sections = mutableListOf(ListItem(0, SectionType.SORT))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        UiActions.showInfo(getString(R.string.OfflineDocuments))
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

    /**
     * Nothing is fetched here; lists arrive through the observer, so loading only refreshes the
     * view.
     */
    override fun loadData() {
        refreshUi()
    }

    override fun onClick(item: ContactInfo) {
        // The cast holds because the adapter is filled only with LocalDocument lists.
        UiActions.showFragment(DocumentPreviewFragment.newInstanceForDocument(item as LocalDocument))
    }

    private fun onSortChanged(order: SortOrder) {
        // Has to run before observeDocuments overwrites documents, after which the old LiveData
        // can no longer be reached.
        documents?.removeObservers(this)
        decoration = order
        preferences.putObject("Sorting", order)
        observeDocuments()
    }

    private fun observeDocuments() {
        documents = AppDatabase.getInstance(requireContext()).documentDao.observeOfflineDocuments(decoration)
        // Observed with the fragment as lifecycle owner, so updates stop with its lifecycle.
        documents!!.observe(this, Observer { list ->
            adapter?.setDocuments(if (decoration.isAscending) list else list.reversed())
            refreshUi()
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): OfflineDocumentsFragment = OfflineDocumentsFragment()
    }
}
