/*
 * Shows the inbox message list and a multi-select action mode for deleting messages or marking
 * them read. loadData fetches messages from the client and passes them to the view model, and the
 * view model's LiveData, observed in setupListeners, pushes each list into the single lazily
 * created InboxAdapter through submitMessages. ActionModeHelper reports start and stop through
 * onActionModeStateChanged, which sets isStarted and switches the adapter's selection mode;
 * finishActionMode and title updates act only while isStarted is true. Bulk actions send one
 * request per selected id, apply each returned id to the view model, then reload and cancel
 * UiActions.
 */
package de.galdaren.foxdox.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import de.galdaren.foxdox.MainApplication
import de.galdaren.foxdox.base.FoxdoxListFragment
import de.foxdox.postbox.R
import app.dialogs.NoInternetDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import lists.ListItem
import app.message.Message
import actionmode.ActionModeHelper
import actionmode.ActionModeStateListener
import app.ui.EventBusFacade
import app.ui.PermissionCallbacks
import app.ui.SnackbarManager
import app.ui.UiActions
import app.util.setVisible
import app.messages.MessageListViewModel

class InboxListFragment : FoxdoxListFragment(), ActionModeStateListener {

    companion object Factory {
        fun create(): InboxListFragment {
            return InboxListFragment()
        }
    }

    private var actionMode: ActionMode? = null
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * True only after a STARTED callback and until the next state change; it gates
     * finishActionMode and updateSelectionTitle.
     */
    private var isStarted: Boolean = false
    private lateinit var viewModel: MessageListViewModel

    /**
     * Builds the InboxAdapter once and returns that same instance on every later call, so all the
     * createAdapter() calls in this class share one adapter and its selection.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null) {
            adapter = InboxAdapter()
        }
        return adapter!!
    }

    fun finishActionMode() {
        // createAdapter() never yields null, so only isStarted decides here; the handle is cleared
        // afterwards, so a repeated call finishes nothing.
        if (isStarted && createAdapter() != null) {
            actionMode?.finish()
            actionMode = null
        }
    }

    override fun getEmptyIcon(): Int? = R.drawable.ic_vector_empty_inbox

    override fun getEmptyMessageRes(): Int = R.string.EmptyInbox

    override fun getMenu(): Int = R.menu.menu_inbox_list_actionmode

    /**
     * Falls back to 0 when the adapter is not an InboxAdapter.
     */
    override fun getSelectedCount(): Int {
        var selectedCount = 0
        if (createAdapter() is InboxAdapter) {
            val adapter = createAdapter() as InboxAdapter
            selectedCount = adapter.getSelectedCount()
        }
        return selectedCount
    }

    override var sections: MutableList<ListItem> = mutableListOf()

    override fun loadData() {
        // Unread count is delivered on the main thread to SelectionCountUpdater, and errors go to
        // ErrorLogger; both subscriptions are handed to EventBusFacade.post.
        EventBusFacade.post(client.getUnreadMessageCount().observeOn(AndroidSchedulers.mainThread()).subscribe(SelectionCountUpdater, ErrorLogger));
        // submitMessages refreshes only for non-empty lists, so an empty result or an error must
        // call refreshUi here to show the empty state.
        EventBusFacade.post(client.getInboxMessages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ value ->
            this.viewModel.syncMessages(value)
            if(value.isEmpty()) {
                this.refreshUi()
            }
        }, {
            this.refreshUi()
        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before onCreateView and loadData use injected members.
        MainApplication.getInstance().appComponent.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_inbox_list, menu)

        // The select item is shown only if the adapter holds at least one message, e.g. 0 messages
        // hides it; findItem may return null, hence the safe call.
        val item = menu.findItem(R.id.menu_select)
        item?.let {
            createAdapter()?.let { adapter ->
                item.isVisible = adapter.itemCount > 0
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)!!
        // hide starts action mode, progress updates the selection title with the count, and
        // refresh reloads only while the fragment is visible.
        UiActions.showInfo(resources.getString(R.string.MenuInbox));
        UiActions.setHideListener {
            this.startActionModeFromMenu();
        }
        UiActions.setProgressListener { count ->
            this.updateSelectionTitleCallback(count)

        }
        UiActions.setRefreshListener {
            this.refreshIfVisible()
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Ends any active selection so it does not survive the fragment leaving the foreground.
        finishActionMode()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_select -> {
                startActionMode()
                true
            }
            R.id.menu_action_mode_delete -> {
                // When offline with an attached activity, a dialog is shown and the action mode
                // stays open; with no activity the check is skipped and the delete runs.
                if (activity != null && !client.isNetworkAvailable(activity)) {
                    NoInternetDialog(this.activity!!).show();
                } else {
                    deleteSelected()
                    finishActionMode()
                }
                true
            }
            R.id.menu_action_mode_mark_as_read -> {
                if (activity != null && !client.isNetworkAvailable(activity)) {
                    NoInternetDialog(this.activity!!).show();
                } else {
                    markSelectedAsRead()
                    finishActionMode()
                }
                true
            }
            // Selects everything without leaving action mode.
            R.id.menu_action_mode_select_all -> {
                if (createAdapter() is InboxAdapter) {
                    val adapter = createAdapter() as InboxAdapter
                    adapter.selectAll()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActionModeStateChanged(state: ActionModeHelper.State) {
        // Every state other than STARTED counts as stopped, and the adapter's selection mode
        // follows it.
        isStarted = state == ActionModeHelper.State.STARTED;
        if (createAdapter() is InboxAdapter) {
            val adapter = createAdapter() as InboxAdapter
            adapter.setSelectionMode(isStarted)
        }
    }

    override fun setupListeners() {
        // viewModel is lateinit and first set here, so loadData results must not arrive before
        // this runs; value!! assumes the LiveData never emits null.
        viewModel = ViewModelProviders.of(this).get(MessageListViewModel::class.java)
        viewModel.getMessages()?.observe(this, Observer { value -> submitMessages(value!!) });
    }

    fun startActionMode() {
        actionMode = ActionModeHelper.start(this);
    }

    fun updateSelectionTitle(count: Int) {
        // Formats the Selected string with the count, e.g. 3 selected items gives that string
        // filled with 3.
        if (isStarted && actionMode != null) {
            actionMode?.let { actionMode ->
                actionMode.title = java.lang.String.format(resources.getString(R.string.Selected), count);
            }
        }
    }

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Forwards the unread count to PermissionCallbacks.notifyState with false; a null count throws
     * because of the !!.
     */
    private object SelectionCountUpdater : Consumer<Int?> {
        override fun accept(t: Int?) {
            PermissionCallbacks.notifyState(t!!, false)
        }
    }

    /**
     * Does nothing with zero selected; otherwise builds one deleteMessage Single per selected id
     * and merges them, so each returned id is removed from the view model as it arrives. The first
     * failure ends the stream with a snackbar; delayError in observeOn lets ids emitted earlier
     * still reach the view model first. Both the error and the completion paths call
     * finishDeleteAction.
     */
    private fun deleteSelected() {
        if (createAdapter() is InboxAdapter) {
            val adapter = createAdapter() as InboxAdapter
            if (adapter.getSelectedCount() > 0) {
                progressBar.setVisible(true)

                val toDelete = ArrayList<Single<String>>()
                for (item in (createAdapter() as InboxAdapter).getSelectedIds()) {
                    toDelete.add(client.deleteMessage(item))
                }
                EventBusFacade.post(Single.merge(toDelete).observeOn(AndroidSchedulers.mainThread(), true).subscribe({ id ->
                    this.viewModel.deleteMessage(id)
                }, {
                    SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
                    finishDeleteAction()
                }, {
                    finishDeleteAction()
                }))
            }
        }
    }

    /**
     * Reloads from the server and cancels UiActions so the list matches server state whether the
     * bulk delete succeeded or failed.
     */
    private fun finishDeleteAction() {
        loadData();
        UiActions.cancel();
    }

    /**
     * Same reload-and-cancel step as finishDeleteAction, run after the mark-as-read batch.
     */
    private fun finishMarkReadAction() {
        loadData();
        UiActions.cancel();
    }

    /**
     * Same flow as deleteSelected, using markAsRead per id and markMessageRead on the view model
     * for each returned id.
     */
    private fun markSelectedAsRead() {
        if (createAdapter() is InboxAdapter) {
            val adapter = createAdapter() as InboxAdapter
            if (adapter.getSelectedCount() > 0) {
                progressBar.setVisible(true)
                val toRead = ArrayList<Single<String>>()
                for (item in (createAdapter() as InboxAdapter).getSelectedIds()) {
                    toRead.add(client.markAsRead(item))
                }
                EventBusFacade.post(Single.merge(toRead).observeOn(AndroidSchedulers.mainThread(), true).subscribe({ id ->
                    this.viewModel.markMessageRead(id)
                }, {
                    SnackbarManager.showResSnackbar(R.string.ErrorOccurred)
                    finishMarkReadAction()
                }, {
                    finishMarkReadAction()
                }))
            }
        }
    }

    private fun refreshIfVisible() {
        if(this.isVisible) {
            loadData()
        }
    }

    private fun startActionModeFromMenu() {startActionMode()

    }

    private fun updateSelectionTitleCallback(count: Int) {
        updateSelectionTitle(count)
    }

    /**
     * The adapter gets every list, including an empty one; refreshUi runs only for non-empty
     * lists, because loadData already refreshes for empty results.
     */
    private fun submitMessages(messages: List<Message>) {
        if (createAdapter() != null && createAdapter() is InboxAdapter) {
            val adapter = createAdapter() as InboxAdapter
            adapter.setItems(messages)
        }
        if (!messages.isEmpty()) {
            refreshUi()
        }
    }

}
