/*
 * Shows one folder's subfolders and documents as a sortable list and lets the user select, move or
 * delete them. loadData requests documents and folders separately from the client, and each
 * callback stores its list in FolderContentViewModel and sets a loaded flag. The view model's
 * sorted-items LiveData feeds submitItems, which fills the adapter. The two flags decide when an
 * empty result may refresh the UI, so the empty state waits for both requests. Move and delete run
 * one client job per selected item, merge the jobs, update the view model per finished item and
 * report through a progress dialog, then a snackbar or an error dialog.
 */
package app.documents3;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.appcompat.view.ActionMode;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import actionmode.ActionModeHelper;
import actionmode.ActionModeStateListener;

import app.contacts.ContactInfo;
import app.contacts.SortOrder;
import app.dialogs.NoInternetDialog;
import de.galdaren.foxdox.ui.dialog.DownloadProgressDialog;
import app.document2.LocalDocument;
import app.ui.EventBusFacade;
import app.ui.SnackbarManager;
import app.ui.UiActions;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import de.foxdox.postbox.R;

import folders.Folder2;
import providers.FolderProvider;

import lists.SectionType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import lists.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderContentFragment extends FoxdoxListFragment implements ActionModeStateListener, FolderProvider {
    /**
     * Set to true by both the success and the error callback of its request, so it means "request
     * finished", not "request succeeded".
     */
    private boolean loadedDocuments;
    private boolean loadedFolders;
    /**
     * Mirrors whether the selection action mode is running; it gates observer removal on pause,
     * title updates and dismissActionMode.
     */
    private boolean isStarted;
    /**
     * Can be known while currentFolder is still null, for example after recreation, where only
     * this id is restored from saved state.
     */
    private String folderId;

    private DocumentListAdapter adapter;
    private FolderContentViewModel viewModel;
    private Folder2 currentFolder;
    private ActionMode actionMode;

    /**
     * The folder is kept in a field rather than in fragment arguments, so after recreation only
     * the id saved in onSaveInstanceState comes back.
     */
    public static FolderContentFragment newInstance(Folder2 folder) {
        FolderContentFragment fragment = new FolderContentFragment();
        fragment.setFolder(folder);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAppComponent().inject(this);
        setHasOptionsMenu(true);

        // The sort order is read from preferences under "Sorting", falling back to a default
        // SortOrder; onSortChanged writes the same key.
        setDecoration(getPreferences().get("Sorting", SortOrder.class, new SortOrder()));

        UiActions.setReloadListener(this::stopRefreshing);

        if (savedInstanceState != null) {
            String id = savedInstanceState.getString("FolderKey");
            // A missing key leaves any id already set through setFolder in place.
            if (id != null) {
                this.folderId = id;
            }
        }
    }

    @Override
    protected void setupListeners() {
        viewModel = ViewModelProviders.of(this).get(FolderContentViewModel.class);
        // The id is passed to the view model before anything is observed; folder updates go to
        // onFolderLoaded, and every sorted list, built with the current decoration as sort order,
        // goes to submitItems.
        viewModel.setFolderId(folderId);
        viewModel.getFolder(folderId).observe(this, this::onFolderLoaded);
        viewModel.getSortedItems(getDecoration()).observe(this, this::submitItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        UiActions.setResultListener(this::onSortChanged);
        UiActions.setHideListener(this::startActionMode);
        UiActions.setProgressListener(this::onSelectionCountChanged);

        // Shows the title for a folder handed over via newInstance right away; after recreation
        // currentFolder is null, so this does nothing until the view model delivers the folder.
        onFolderLoaded(currentFolder);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModel != null) {
            viewModel.removeObservers(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Observers are only dropped while no action mode runs; isStarted is read before
        // dismissActionMode finishes the mode.
        if (!isStarted && viewModel != null) {
            viewModel.removeObservers(this);
        }

        dismissActionMode();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key is stored whenever a folder id is known, even before the folder object is
        // refilled.
        if (folderId != null) {
            outState.putString("FolderKey", folderId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.menu_action_mode_select_all:
                    adapter.selectAll();
                    return true;
                case R.id.menu_action_mode_move:
                    // Without a network a dialog is shown instead. The selected ids are copied
                    // because the move callbacks remove each finished id from the list, leaving
                    // only the unfinished ones for the error message.
                    if (getContext() != null && !getClient().isNetworkAvailable(getContext())) {
                        new NoInternetDialog(getContext()).show();
                    } else {
                        showMoveDialog(new ArrayList<>(adapter.getSelectedIds()));
                    }
                    return true;
                case R.id.menu_action_mode_delete:
                    if (getContext() != null && !getClient().isNetworkAvailable(getContext())) {
                        new NoInternetDialog(getContext()).show();
                    } else {
                        // Copied for the same reason: deleteItem removes each deleted id from this
                        // list.
                        deleteSelected(new ArrayList<>(adapter.getSelectedIds()));
                    }
                    return true;
                case R.id.menu_select_all:
                    // Opens the action mode and selects every item in one step.
                    startActionMode();
                    adapter.selectAll();
                    return true;
                case R.id.menu_select:
                    startActionMode();
                    return true;
                default:
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_document_list, menu);

        tintSubMenuIcons(menu);

        MenuItem selectItem = menu.findItem(R.id.menu_select);
        // The plain select entry is hidden for an empty list; before the adapter exists it keeps
        // its inflated visibility.
        if (selectItem != null && adapter != null) {
            selectItem.setVisible(adapter.getItemCount() > 0);
        }
    }

    @Override
    public int getMenu() {
        return R.menu.menu_document_list_actionmode;
    }

    @Override
    public void onActionModeStateChanged(ActionModeHelper.State state) {
        // Any state other than STARTED turns selection mode off in the adapter.
        isStarted = state == ActionModeHelper.State.STARTED;
        adapter.setSelectionMode(isStarted);
    }

    @Override
    protected Integer getEmptyIcon() {
        return R.drawable.ic_vector_empty_folder;
    }

    public void onSortChanged(SortOrder sort) {
        // Observers are removed before the list for the new order is observed, and the order is
        // stored under the same "Sorting" key that onCreate reads.
        viewModel.removeObservers(this);
        setDecoration(sort);
        getPreferences().putObject("Sorting", sort);
        viewModel.getSortedItems(sort).observe(this, this::submitItems);
    }

    @Override
    protected List<ListItem> getSections() {
        // One SORT section with id 0 heads the list.
        return Collections.singletonList(new ListItem(0, SectionType.SORT));
    }

    @Override
    public void loadData() {
        // Both requests start together and answer on the main thread; either may finish first,
        // which is why each callback checks the other's flag.
        EventBusFacade.post(getClient().getDocumentList(folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDocumentsLoaded, this::onDocumentsError));
        EventBusFacade.post(getClient().getFolderList(folderId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFoldersLoaded, this::onFoldersError));
    }

    public void setFolder(Folder2 folder) {
        // A null folder clears currentFolder but keeps the previous folderId.
        currentFolder = folder;
        if (currentFolder != null) {
            folderId = folder.getId();
        }
    }

    public void startActionMode() {
        actionMode = ActionModeHelper.start(this);
    }

    public void onSelectionCountChanged(int selectionCount) {
        // The title is R.string.Selected formatted with the count, e.g. 3 for three selected
        // items; nothing happens while no action mode runs.
        if (isStarted && actionMode != null) {
            actionMode.setTitle(String.format(getResources().getString(R.string.Selected), selectionCount));
        }
    }

    public void dismissActionMode() {
        // Only acts while the mode runs and the adapter exists; the reference is cleared even when
        // it was already null.
        if (isStarted && adapter != null) {
            if (actionMode != null) {
                actionMode.finish();
            }
            actionMode = null;
        }
    }

    @Override
    public int getSelectedCount() {
        return adapter.getSelectedCount();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is built once and reused; with no context and no earlier adapter this
        // returns null.
        if (adapter == null && getContext() != null) {
            adapter = new DocumentListAdapter<>(getContext(), this::onItemClicked);
        }

        return adapter;
    }

    private void onFolderLoaded(Folder2 folder) {
        if (folder != null) {
            this.currentFolder = folder;
            UiActions.showInfo(folder.getName());
            // The folder name is also kept as the list view's tag.
            getRecyclerView().setTag(folder.getName());
        }
    }

    private void submitItems(List<ContactInfo> items) {
        adapter.setDocuments(items);
        // A non-empty list refreshes at once; an empty one only after both requests finished, so
        // the empty view isn't shown early. For example, an empty list arriving while the folder
        // request is still running causes no refresh.
        if (!items.isEmpty()
                || (loadedFolders && loadedDocuments)) {
            refreshUi();
        }
    }

    private <T> void onItemClicked(T document) {
        // Folders open in a new instance of this fragment, documents in the preview; any other
        // item type is ignored.
        if (document instanceof Folder2) {
            UiActions.showFragment(newInstance((Folder2) document));
        } else if (document instanceof LocalDocument) {
            UiActions.showFragment(DocumentPreviewFragment.Companion.newInstanceForDocument((LocalDocument) document));
        }
    }

    private void showError(String errorMessage) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.ErrorOccurred)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.OK, null)
                .show();
    }

    private void onFoldersError(Throwable error) throws Exception {
        // A failed folder request still counts as finished, so a refresh happens once documents
        // are done too.
        loadedFolders = true;
        if (loadedDocuments) {
            refreshUi();
        }
    }

    private void onFoldersLoaded(List<Folder2> folders) throws Exception {
        loadedFolders = true;
        viewModel.setFolders(folders);
        // Non-empty results reach the screen via submitItems; a direct refresh is only needed when
        // this list is empty or null and documents already finished. For example, documents done
        // and folders returning 0 items refreshes here.
        if (loadedDocuments && (folders == null || folders.isEmpty())) {
            refreshUi();
        }
    }

    private void onDocumentsError(Throwable error) throws Exception {
        // As with folders, a failure marks the request finished.
        loadedDocuments = true;
        if (loadedFolders) {
            refreshUi();
        }
    }

    private void onDocumentsLoaded(List<LocalDocument> documents) throws Exception {
        loadedDocuments = true;
        viewModel.setDocuments(documents);

        // Mirrors onFoldersLoaded: refresh directly only for an empty or null list once folders
        // finished.
        if (loadedFolders && (documents == null || documents.isEmpty())) {
            refreshUi();
        }
    }

    private void stopRefreshing() {
        setShouldLoad(false);
    }

    private void showMoveDialog(List<String> selectedIds) {
        // Loading is switched off before the folder chooser opens; the chosen parent is passed to
        // moveSelectedTo.
        setShouldLoad(false);
        UiActions.showFragment(ChooseFolderFragment.newInstance(parent -> moveSelectedTo(selectedIds, parent),
                null, getString(R.string.MoveTo), 0));
    }

    private void moveSelectedTo(List<String> selectedItems, Folder2 parent) {
        moveElements(selectedItems, parent.getId());
    }

    private void moveElements(List<String> selectedItems, String parentId) {
        if (getContext() != null) {
            List<Observable<? extends ContactInfo>> jobs = new ArrayList<>();
            boolean moveFolder = false;
            boolean moveDocument = false;

            // Items whose isOnline() is true are treated as folders and the rest as documents,
            // each giving one client job.
            for (ContactInfo info : viewModel.findItems(selectedItems)) {
                if (info.isOnline()) {
                    moveFolder = true;
                    jobs.add(getClient().moveFolder(info, parentId).toObservable());
                } else {
                    moveDocument = true;
                    jobs.add(getClient().moveDocument(info, parentId).toObservable());
                }
            }

            // The progress text counts the jobs built above, not the selected ids.
            DownloadProgressDialog dialog = new DownloadProgressDialog(getContext(),
                    formatCountMessage(jobs.size(), moveFolder, moveDocument,
                            R.string.MoveElements, R.plurals.MoveFolders,
                            R.plurals.MoveDocuments));
            dialog.show();

            String successMessage = formatCountMessage(jobs.size(), moveFolder, moveDocument,
                    R.string.ElementsMoved, R.plurals.FoldersMoved, R.plurals.DocumentsMoved);

            // merge runs the jobs together and emits each moved item; observeOn with delayError
            // true hands an error to onMoveError only after items already emitted reached
            // moveItem, so the id list holds what is left.
            EventBusFacade.post(Observable.merge(jobs)
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(o -> moveItem(selectedItems, parentId, o),
                            throwable -> onMoveError(dialog, selectedItems,
                                    throwable),
                            () -> onMoveSuccess(dialog, successMessage)));
        }
    }

    private void moveItem(List<String> selectedItems, String parentId, ContactInfo info) throws Exception {
        // Removing the id marks it done; what remains is counted in onMoveError.
        selectedItems.remove(info.getId());

        // A moved folder gets the target as parent id, a moved document gets it as path, and both
        // are written back to the view model.
        if (info.isOnline()) {
            Folder2 folder = (Folder2) info;
            folder.setParentId(parentId);
            viewModel.updateFolder(folder);
        } else {
            LocalDocument document = (LocalDocument) info;
            document.setPath(parentId);
            viewModel.updateDocument(document);
        }
    }

    private static void onMoveSuccess(DownloadProgressDialog dialog, String successMessage) throws Exception {
        dialog.dismiss();
        SnackbarManager.showTextSnackbar(successMessage);
    }

    private void onMoveError(DownloadProgressDialog dialog,
                             List<String> selectedItems,
                             Throwable throwable) throws Exception {
        dialog.dismiss();

        // A FoxdoxException with an error gives its own message; anything else reports how many
        // ids were left unmoved, e.g. 5 selected and 3 moved yields a count of 2.
        if (throwable instanceof FoxdoxException
                && ((FoxdoxException) throwable).getError() != null) {
            FoxdoxException exception = (FoxdoxException) throwable;
            showError(exception.getErrorMessage(getContext()));
        } else {
            showError(getResources().getQuantityString(R.plurals.ElementsNotMoved, selectedItems.size(),
                    selectedItems.size()));
        }
    }

    private String formatCountMessage(int jobCount,
                                      boolean isMoveFolder,
                                      boolean isMoveDocument,
                                      @StringRes int pluralsMix,
                                      @PluralsRes int pluralsFolder,
                                      @PluralsRes int pluralsDocument) {
        // Mixed selections use a plain string formatted with the count; otherwise a plural of that
        // count is chosen. For example 2 folders and 1 document give the mixed text with 3, and an
        // empty job list falls to the document plural with 0.
        if (isMoveFolder && isMoveDocument) {
            return String.format(getString(pluralsMix), jobCount);
        } else if (isMoveFolder) {
            return getResources().getQuantityString(pluralsFolder, jobCount, jobCount);
        } else {
            return getResources().getQuantityString(pluralsDocument, jobCount, jobCount);
        }
    }

    private void deleteSelected(List<String> selectedItems) {
        if (getContext() != null) {
            List<Observable<? extends ContactInfo>> jobs = new ArrayList<>();
            boolean deleteFolder = false;
            boolean deleteDocument = false;

            // Folders are deleted, documents are moved to the recycle bin
            for (ContactInfo info : viewModel.findItems(selectedItems)) {
                if (info.isOnline()) {
                    deleteFolder = true;
                    jobs.add(getClient().deleteFolder(info).toObservable());
                } else {
                    deleteDocument = true;
                    jobs.add(getClient().markAsDeleted(info).toObservable());
                }
            }

            DownloadProgressDialog dialog = new DownloadProgressDialog(getContext(),
                    formatCountMessage(jobs.size(), deleteFolder, deleteDocument,
                            R.string.DeleteElements, R.plurals.DeleteFolders,
                            R.plurals.MoveDocumentsToRecycleBin));
            dialog.show();

            String successMessage = formatCountMessage(jobs.size(), deleteFolder, deleteDocument,
                    R.string.ElementsDeleted, R.plurals.FoldersDeleted,
                    R.plurals.DocumentsMovedToRecycleBin);

            // When any folder is included, the error adds a second line about non-empty folders.
            String errorMessage = deleteFolder
                    ? String.format("%s\n%s", getString(R.string.ErrorDeletingElements),
                    getString(R.string.ErrorDeleteNonEmptyFolder))
                    : getString(R.string.ErrorDeletingElements);

            // Same merge and delayed-error handling as moveElements; each deleted item goes to
            // deleteItem.
            EventBusFacade.post(Observable.merge(jobs)
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(o -> deleteItem(selectedItems, o),
                            throwable -> onDeleteError(dialog, errorMessage, throwable),
                            () -> onDeleteSuccess(dialog, successMessage)));
        }
    }

    private void deleteItem(List<String> selectedItems, ContactInfo info) throws Exception {
        // Folders are removed from the view model by object, documents by id.
        selectedItems.remove(info.getId());

        if (info.isOnline()) {
            viewModel.removeFolder((Folder2) info);
        } else {
            viewModel.removeDocument(info.getId());
        }
    }

    private void onDeleteSuccess(DownloadProgressDialog dialog, String successMessage) throws Exception {
        // Unlike a move, a finished delete also closes the action mode.
        dismissActionMode();
        dialog.dismiss();
        SnackbarManager.showTextSnackbar(successMessage);
    }

    private void onDeleteError(DownloadProgressDialog dialog,
                               String errorMessage, Throwable throwable) throws Exception {
        // Any failure closes the action mode and shows the one message built in deleteSelected,
        // whatever the error was.
        dismissActionMode();
        dialog.dismiss();

        showError(errorMessage);
    }

    public Folder2 getCurrentFolder() {
        return currentFolder;
    }
}
