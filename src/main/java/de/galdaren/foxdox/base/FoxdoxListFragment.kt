/*
 * Forms the shared base for list screens. It inflates a layout, binds its views, and wraps the
 * subclass's adapter in a SectionAdapter. That adapter gets the sections list and sort order from
 * this class. Subclasses supply the adapter, listeners and loadData. After loading, they call
 * refreshUi to stop the refresh indicators and choose between the list, the empty view and the
 * no-connection view. Swipe-to-refresh reruns loadData, and sortList applies the current sort
 * direction.
 */
package de.galdaren.foxdox.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import androidx.core.content.ContextCompat
import de.foxdox.postbox.R
import lists.ListItem
import lists.SectionAdapter
import app.ui2.BaseFragment
import java.util.Collections
import app.contacts.SortOrder
import app.util.setVisible

abstract class FoxdoxListFragment : BaseFragment() {
    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.empty_layout)
    lateinit var emptyLayout: LinearLayout
    @BindView(R.id.empty_text)
    lateinit var emptyText: TextView
    @BindView(R.id.empty_image)
    lateinit var emptyImage: ImageView
    @BindView(R.id.layout_no_connection)
    lateinit var noConnectionLayout: ConstraintLayout
    @BindView(R.id.tv_no_connection)
    lateinit var noConnectionTextView: TextView
    @BindView(R.id.swipe_layout)
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    @BindView(R.id.progress_bar)
    lateinit var progressBar: ProgressBar

    /**
     * The same SortOrder is handed to the adapter and read by sortList, so both follow one
     * direction.
     */
    protected var decoration: SortOrder =
        SortOrder()
    /**
     * Handed to the adapter in setupList, so an overriding subclass must have its list ready by
     * the time the view is created.
     */
    protected open var sections: MutableList<ListItem> = mutableListOf()
    protected lateinit var sectionAdapter: SectionAdapter
    /**
     * Acts as a one-shot switch. Setting it to false skips only the next initial load, because
     * onCreateView resets it to true afterwards.
     */
    private var shouldLoad: Boolean = true

    fun setShouldLoad(shouldLoad: Boolean) {
        this.shouldLoad = shouldLoad
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutRes(), container, false)
        // Binding must precede bindEmptyState, the refresh setup and setupList, since all of them
        // touch lateinit views.
        ButterKnife.bind(this, view)
        bindEmptyState()
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { this.loadData() })
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                getActivity()!!,
                R.color.primary_color
            )
        )
        setupList()
        setupListeners()
        if (shouldLoad) loadData()
        shouldLoad = true
        return view
    }

    /**
     * The returned adapter is not set on the RecyclerView directly. SectionAdapter wraps it.
     */
    protected abstract fun createAdapter(): RecyclerView.Adapter<*>

    protected abstract fun setupListeners()

    abstract fun loadData()

    private fun setupList() {
        sectionAdapter = SectionAdapter(getActivity(), createAdapter())
        sectionAdapter.sections = sections
        sectionAdapter.setSortOrder(decoration)
        recyclerView.setAdapter(sectionAdapter)
    }

    private fun bindEmptyState() {
        noConnectionTextView.setText(getNoConnectionMessageRes())
        emptyText.setText(getEmptyMessageRes())
        // When no icon is supplied, the image view keeps whatever visibility the layout gives it.
        if (getEmptyIcon() != null) {
            emptyImage.setImageResource(getEmptyIcon()!!)
            emptyImage.setVisible(true)
        }
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_vector_arrow_back
    }

    protected open fun getLayoutRes(): Int {
        return R.layout.fragment_document_list
    }

    protected open fun getEmptyMessageRes(): Int {
        return R.string.EmptyFolder
    }

    protected open fun getNoConnectionMessageRes(): Int {
        return R.string.NoConnection
    }

    protected open fun getEmptyIcon(): Int? {
        return null
    }

    /**
     * Work is posted to the UI thread so loaders may call this from a background thread. Nothing
     * happens if the fragment is no longer attached.
     */
    protected fun refreshUi() {
        val fa = getActivity()
        if (fa != null) {
            fa.runOnUiThread(Runnable {
                swipeRefreshLayout.setRefreshing(false)
                progressBar.setVisible(false)
                noConnectionLayout.setVisible(false)
                // An empty list is ambiguous. With network it means no data, which shows
                // emptyLayout. Without network, noConnectionLayout is shown instead.
                if (sectionAdapter.getItemCount() == 0) {
                    if (client.isNetworkAvailable(getActivity())) {
                        emptyLayout.setVisible(true)
                    } else {
                        noConnectionLayout.setVisible(true)
                    }
                } else {
                    emptyLayout.setVisible(false)
                }
                // The activity is checked again because the fragment may detach between posting
                // the runnable and running it.
                if (getActivity() != null) {
                    getActivity()!!.invalidateOptionsMenu()
                }
            })
        }
    }

    protected fun sortList(list: MutableList<*>) {
        // Only a descending order reverses the list; ascending lists are left in the order given.
        if (!decoration.isAscending) {
            Collections.reverse(list)
        }
    }
}
