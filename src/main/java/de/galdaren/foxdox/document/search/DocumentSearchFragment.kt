/*
 * Runs a live document search. Text from the SearchView becomes a debounced stream on each resume,
 * and each value goes to performSearch, which starts loadData on an IO thread. Only the newest
 * request's result is kept. It is sorted with the current profile's documents first, handed to the
 * view model, and given a header for each other revision once the view model has loaded those
 * contacts. The fields query, requestId and sections carry state between these steps, and one
 * adapter is created and reused.
 */
package de.galdaren.foxdox.document.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.account.UserProfile
import app.binding.FragmentDocumentSearchBinding
import app.contacts.Contact
import app.contacts.ContactInfo
import app.document2.LocalDocument
import app.ui.EventBusFacade
import app.ui.UiActions
import app.util.hideKeyboard
import app.util.showKeyboard
import butterknife.BindView
import de.galdaren.foxdox.MainActivity
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment
import de.foxdox.postbox.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.documents3.DocumentListAdapter
import lists.ListItem
import lists.SectionType
import listener.ClickListener
import viewmodel.DocumentSearchViewModel
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

class DocumentSearchFragment : FoxdoxListFragment() {

    @BindView(R.id.fragment_document_search_toolbar_search)
    internal lateinit var searchView: SearchView

    private lateinit var binding: FragmentDocumentSearchBinding

    private lateinit var viewModel: DocumentSearchViewModel

    private var currentProfile: UserProfile? = null
    private var query: String = ""
    /**
     * Identity of the newest search; a reply whose id no longer matches it is dropped.
     */
    private var requestId: UUID? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    override fun getLayoutRes(): Int = R.layout.fragment_document_search

    override fun getEmptyMessageRes(): Int = R.string.NoEntries

    override fun getNoConnectionMessageRes(): Int = R.string.NoConnectionSearch

    /**
     * Sends both submitted and changed text into the stream. Returning false leaves the
     * SearchView's default handling in place.
     */
    internal class QueryTextListener(
        private val emitter: ObservableEmitter<String>
    ) : SearchView.OnQueryTextListener {

        override fun onQueryTextSubmit(query: String): Boolean {
            emitter.onNext(query)
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            emitter.onNext(newText)
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = FragmentDocumentSearchBinding.inflate(view)

        // May be null, in which case showDocuments adds no contact headers.
        currentProfile = preferences.get("Profile", UserProfile::class.java)

        swipeRefreshLayout.setOnRefreshListener { this.onRefresh() }

        // Deferred by 100 ms so that focus and the keyboard are requested after the view is
        // attached.
        searchView.postDelayed({ focusSearchView() }, 100)

        return view
    }

    private fun onDocumentClick(c: ContactInfo) {
        openDocument(c)
    }

    private fun onSearchError() {
        refreshUi()
    }

    private fun onQueryChanged(text: String) {
        performSearch(text)
    }

    private fun focusSearchView() {
        searchView.requestFocus()
        activity?.showKeyboard()
    }

    private fun openDocument(c: ContactInfo) {
        activity?.hideKeyboard()
        UiActions.showFragment(DocumentPreviewFragment.newInstanceForDocument(c as LocalDocument))
    }

    /**
     * With an empty query, only the UI is refreshed and no search is sent.
     */
    private fun onRefresh() {
        if (searchView.query.isNotEmpty()) {
            performSearch(searchView.query.toString())
        } else {
            refreshUi()
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            (activity as MainActivity).appBarLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the activity's app bar while this screen is in front; onPause shows it again. Each
     * resume makes a new subscription, which replaces the SearchView's listener.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            (activity as MainActivity).appBarLayout.visibility = View.GONE
        }
        val queryObservable: Observable<String> = createQueryObservable(searchView)
        val disposable = queryObservable.observeOn(AndroidSchedulers.mainThread()).subscribe { text: String -> onQueryChanged(text) }
        EventBusFacade.post(disposable)
    }

    // Emits the typed query, debounced so that not every keystroke starts a search
    private fun createQueryObservable(view: SearchView): Observable<String> {
        // Nothing is emitted until 500 ms pass without new text, so typing "abc" quickly yields
        // the single value "abc".
        return Observable
            .create<String> { emitter -> subscribeQuery(view, emitter) }
            .debounce(500, TimeUnit.MILLISECONDS)
    }

    /**
     * Disposing the subscription runs the cancellable, which removes the listener so the
     * SearchView stops feeding this emitter.
     */
    private fun subscribeQuery(view: SearchView, emitter: ObservableEmitter<String>) {
        view.setOnQueryTextListener(QueryTextListener(emitter))
        emitter.setCancellable { clearQueryListener(view) }
    }

    private fun clearQueryListener(view: SearchView) {
        view.setOnQueryTextListener(null)
    }

    /**
     * Built on the first call and reused afterwards. If that call comes without a context, adapter
     * stays null and the !! throws.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null && context != null) {
            adapter = DocumentListAdapter<LocalDocument>(requireContext(), ClickListener { this.onDocumentClick(it) })
        }

        return adapter!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
    }

    override fun setupListeners() {
        viewModel = ViewModelProviders.of(this).get(DocumentSearchViewModel::class.java)
    }

    /**
     * Online, it clears the list and shows the progress bar before loading. Offline, it hides the
     * list and empty view and stops the refresh spinner without sending a request.
     */
    private fun performSearch(query: String) {
        this.query = query
        if (client.isNetworkAvailable(activity)) {
            recyclerView.visibility = View.VISIBLE
            (createAdapter() as DocumentListAdapter<*>).setDocuments(emptyList())
            progressBar.visibility = View.VISIBLE
            emptyLayout.visibility = View.GONE
            loadData()
        } else {
            recyclerView.visibility = View.GONE
            emptyLayout.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun loadData() {
        // Each request gets a fresh UUID, and each newer call overwrites requestId. Comparing by
        // reference therefore lets only the latest reply through.
        val currentRequestId = UUID.randomUUID()
        this.requestId = currentRequestId
        val searchRequest = client
            .searchDocument(query)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Errors reach onSearchError whatever their request id.
        val disposable = searchRequest.subscribe({ list ->
            // Results of an outdated search are dropped
            if (requestId === currentRequestId) {
                val responsesList = sortDocuments(list)
                viewModel.updateDocuments(responsesList)
                showDocuments(responsesList)
            }
        }, { onSearchError() })
        EventBusFacade.post(disposable)
    }

    private fun sortDocuments(list: List<LocalDocument>): List<LocalDocument> {
        return list.sortedWith(Comparator { first, second -> compareDocuments(first, second) })
    }

    // Documents of the current profile come first, the rest by descending score
    private fun compareDocuments(first: LocalDocument, second: LocalDocument): Int {
        // With profile sid S, a document of revision S and score 1 sorts before one of revision R
        // and score 5. Two R documents with scores 5 and 3 keep 5 first.
        return when {
            (first.revision == currentProfile?.sid && second.revision != currentProfile?.sid) -> -1
            (first.revision != currentProfile?.sid && second.revision == currentProfile?.sid) -> 1
            else -> second.score.compareTo(first.score)
        }
    }

    /**
     * Maps each revision other than the profile's to the index of its first document. For
     * revisions [S, R, R, T] with sid S, this gives R→1 and T→3.
     */
    private fun showDocuments(documents: List<LocalDocument>) {
        sections = mutableListOf()

        val addedContactsMap = HashMap<String, Int>()
        if (currentProfile != null) {
            for (document in documents) {
                if (document.revision != currentProfile?.sid && !addedContactsMap.containsKey(document.revision)) {
                    addedContactsMap[document.revision] = documents.indexOf(document)
                }
            }
        }

        // Contacts load asynchronously, so the adapter and headers change only when this observer
        // fires.
        viewModel.loadAddedContacts(addedContactsMap)
            .observe(this, { list -> onAddedContactsLoaded(documents, addedContactsMap, list) })
    }

    /**
     * Each returned contact's identifier must be a key of the map, or the !! throws. Each contact
     * adds a header at its first document's index.
     */
    private fun onAddedContactsLoaded(documents: List<LocalDocument>, addedContactsMap: HashMap<String, Int>, list: List<Contact>?) {
        (createAdapter() as DocumentListAdapter<LocalDocument>).setDocuments(documents)
        list?.forEach { contact ->
            val position = addedContactsMap[contact.identifier]!!
            showContactDocuments(contact, position)
        }
        sectionAdapter.sections = sections
        refreshUi()
        // An empty query hides the empty message even after refreshUi has run.
        if (searchView.query.isEmpty()) {
            emptyLayout.visibility = View.GONE
        }
    }

    private fun showContactDocuments(contact: Contact, position: Int) {
        this.sections.add(ListItem(position, SectionType.DOCUMENTS_FROM_CONTACT, contact.name))
    }

    companion object {
        fun create(): DocumentSearchFragment {
            return DocumentSearchFragment()
        }
    }
}
