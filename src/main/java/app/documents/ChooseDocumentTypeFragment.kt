/*
 * Shows a list of document types and reports the user's pick through a callback. newInstance must
 * set the preselected type, the callback and the flags before the fragment is used. setupListeners
 * creates the view model and observes its types, and loadData fetches types from client into that
 * view model on the main thread, so each emission rebuilds the list through updateAdapter. With
 * confirmChange set, choosing a type other than the preselected one needs confirmation in a
 * dialog.
 */
package app.documents

import android.app.AlertDialog
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.document2.DocumentSortKey
import lists.ListItem
import navigation.AnimationBuilder
import app.ui.EventBusFacade
import app.ui.UiActions
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.foxdox.postbox.R
import folderchooser.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers

class ChooseDocumentTypeFragment : FoxdoxListFragment() {

    private var selectedDocumentType: DocumentSortKey? = null
    /**
     * Set only by newInstance, and commitDocumentType dereferences it with !!.
     */
    private var documentTypeChosenCallback: ResultCallback<DocumentSortKey>? = null
    private var confirmChange = false
    /**
     * Only read back through isKeepOpen, and this class does nothing else with it.
     */
    private var keepOpen = false
    private var documentTypes: List<ListItem> = emptyList()

    // UI
    private var viewModel: DocumentTypeViewModel? = null
    private var adapter: RecyclerView.Adapter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainApplication.getInstance().appComponent.inject(this)
        UiActions.showInfo(getString(R.string.ChangeDocumentType))
    }

    fun isKeepOpen() = keepOpen

    override fun setupListeners() {
        viewModel = ViewModelProviders.of(this)[DocumentTypeViewModel::class.java]
        viewModel!!.documentTypes.observe(this, Observer { updateAdapter(it!!) })
    }

    /**
     * viewModel is dereferenced with !!, so setupListeners must have run first. On error only the
     * UI is refreshed, and the disposable returned by subscribe is posted to EventBusFacade.
     */
    override fun loadData() {
        EventBusFacade.post(
            client.getDocumentTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel!!.setDocumentTypes(it) }, { refreshUi() })
        )
    }

    private fun updateAdapter(documentTypes: List<DocumentSortKey>) {
        // createAdapter returns the cached adapter. If it is not a ChooseDocumentTypeAdapter the
        // list is not updated, but the UI is still refreshed.
        val adapter = createAdapter() as? ChooseDocumentTypeAdapter
        if(adapter != null) {
            // Types with an empty sortName are dropped. For example, three types with one blank
            // name give two rows.
            adapter.submitList(documentTypes.filter { it.sortName.isNotEmpty() }.toList())
        }
        refreshUi()
    }

    fun onDocumentTypeClicked(documentType: DocumentSortKey) {
        if(confirmChange) {
            // Picking the already selected type under confirmChange shows only the snackbar and
            // never calls the callback.
            if(documentType != selectedDocumentType) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.ChangeDocumentType)
                    .setMessage(R.string.ChangeDocumentTypeDialogMessage)
                    .setPositiveButton(R.string.Next) { _, _ ->
                        commitDocumentType(documentType)
                    }
                    .setNegativeButton(R.string.Cancel, null)
                    .show()
            } else UiActions.showSnackbar(1, getEnterAnimation())
        }
        else commitDocumentType(documentType)
    }

    /**
     * The callback runs before the snackbar, and the positive dialog button reaches the same path.
     */
    private fun commitDocumentType(documentType: DocumentSortKey) {
        documentTypeChosenCallback!!.accept(documentType)
        UiActions.showSnackbar(1, getEnterAnimation())
    }

    override fun getEnterAnimation(): AnimationBuilder {
        return AnimationBuilder.newBuilder().customAnimations(
            R.anim.enter_start,
            0,
            0,
            R.anim.pop_exit_start
        ).build()
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // The adapter is built once, so it keeps the selectedDocumentType and click handler from
        // its first call.
        if(adapter == null) {
            adapter = ChooseDocumentTypeAdapter(requireContext(), selectedDocumentType)
            { onDocumentTypeClicked(it) }
        }
        return adapter!!
    }

    /**
     * The getter returns a fresh mutable copy, so editing it does not change documentTypes until
     * it is assigned back.
     */
    override var sections: MutableList<ListItem>
        get() = documentTypes.toMutableList()
        set(value) { documentTypes = value }
    fun isDividerVisible() = true
    override fun getEmptyMessageRes() = R.string.EmptyDocumentTypes

    companion object FACTORY {
        @JvmOverloads
        fun newInstance(
            selectedType: DocumentSortKey?,
            confirmChange: Boolean,
            documentTypeChosen: ResultCallback<DocumentSortKey>,
            keepOpen: Boolean = false
        ): ChooseDocumentTypeFragment {
            val f = ChooseDocumentTypeFragment()
            f.selectedDocumentType = selectedType
            f.documentTypeChosenCallback = documentTypeChosen
            f.confirmChange = confirmChange
            f.keepOpen = keepOpen
            return f
        }
    }

}
