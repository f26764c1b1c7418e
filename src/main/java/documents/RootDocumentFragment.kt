/*
 * Connects the documents root list to DocumentRootViewModel. The observed item list goes to the
 * adapter, and the observed section counts become the headers. Each server reply loaded in
 * loadData is handed to one of the view model's update methods. viewModel is assigned only in
 * setupListeners, so loadData and showSections need that to have run first, and onDestroy checks
 * it before detaching. Every subscription is passed to EventBusFacade.post, and any request
 * failure only calls refreshUi.
 */
package documents

import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.account.UserProfile
import app.document.root.DocumentRootViewModel
import app.document.root.RootListAdapter
import app.ui.EventBusFacade
import app.ui.PermissionCallbacks
import app.ui.UiActions
import de.foxdox.postbox.R
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import lists.ListItem
import lists.SectionType

/**
 * Root of the documents tab: favorites, the root folder with its folders, the contacts that share
 * documents and the system folders, from the local database; loadData refreshes them from the
 * server.
 */
class RootDocumentFragment : FoxdoxListFragment() {

    private var adapter: RootListAdapter? = null
    private lateinit var viewModel: DocumentRootViewModel
    private var profile: UserProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
        // profile is nullable and is passed unchanged to getItems in setupListeners.
        profile = preferences.get("Profile", UserProfile::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        UiActions.showInfo(getString(R.string.Documents))
        return view
    }

    override fun isPrimaryScreen(): Boolean = true

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter is created once and reused, so a recreated view gets the same adapter
        // instance that the observer feeds.
        if (adapter == null) {
            adapter = RootListAdapter(requireContext())
        }
        return adapter!!
    }

    override fun setupListeners() {
        viewModel = ViewModelProviders.of(this).get(DocumentRootViewModel::class.java)
        viewModel.getItems(this, profile).observe(this, Observer { items ->
            adapter?.setItems(items)
            // refreshUi runs only when items arrived; an empty list still reaches the adapter.
            if (items.isNotEmpty()) {
                refreshUi()
            }
        })
        viewModel.getCounts().observe(this, Observer { counts -> showSections(counts) })
        // The system folders need the profile's features: MainActivity hands over the profile it
        // loads after the start.
        PermissionCallbacks.setResultListener { loaded -> context?.let { viewModel.createSystemFoldersPublic(it, loaded) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without setupListeners having assigned viewModel, and reading an
        // unassigned lateinit would throw.
        if (::viewModel.isInitialized) {
            viewModel.detachOwner(this)
        }
    }

    /**
     * Headers over the favorites and over the contacts, at the section ends the view model counts.
     */
    private fun showSections(counts: SparseIntArray) {
        val headers = mutableListOf<ListItem>()
        // The favorites header uses key 0 of the counts and the contacts header key 3. A header is
        // added only when its section has entries, and SparseIntArray.get returns 0 for a missing
        // key.
        if (viewModel.getFavoriteCount() > 0) {
            headers.add(ListItem(counts.get(0), SectionType.FOLDERS_FROM, getString(R.string.Favorite)))
        }
        if (viewModel.getContactCount() > 0) {
            headers.add(ListItem(counts.get(3), SectionType.FOLDERS_FROM, getString(R.string.MyProviders)))
        }
        // The fragment's sections and the section adapter's sections get the same list; the
        // adapter's setter sorts it by position and redraws.
        sections = headers
        sectionAdapter.sections = headers
    }

    override fun loadData() {
        EventBusFacade.post(client.getRootFolder()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ root ->
                viewModel.createRootFolder(root)
                // Folders are requested only after the root arrives, since their list is keyed by
                // the root's id.
                loadFolders(root.id)
            }, { refreshUi() }))
        EventBusFacade.post(client.getFavoriteFolders()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateFolders(it) }, { refreshUi() }))
        EventBusFacade.post(client.getContacts()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateContacts(it) }, { refreshUi() }))
    }

    private fun loadFolders(rootId: String) {
        EventBusFacade.post(client.getFolderList(rootId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewModel.updateFavorites(it) }, { refreshUi() }))
    }

    companion object {
        @JvmStatic
        fun newInstance(): RootDocumentFragment = RootDocumentFragment()
    }
}
