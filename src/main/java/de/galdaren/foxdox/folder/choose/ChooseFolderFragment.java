/*
 * List screen for picking a folder one level at a time. Each level is a new instance shown on top
 * of the previous one, carrying the same result callback and title and a level one deeper. Items
 * come from FolderChooseViewModel as LiveData. They are refreshed by fetching the selected
 * folder's children from the server and saving them through the view model. Without a starting
 * folder, the screen first observes the view model's current folder and uses it as the root. The
 * sort order is kept in preferences under "Sorting", so every level opens with the last choice.
 */
package de.galdaren.foxdox.folder.choose;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import navigation.AnimationBuilder;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.foxdox.postbox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import lists.ListItem;

import java.util.Collections;
import java.util.List;

import lists.SectionType;

import app.contacts.EditableContact;
import app.contacts.SortOrder;

import folderchooser.FolderChooseViewModel;
import folderchooser.FolderListAdapter;
import folderchooser.ResultCallback;

import folders.Folder2;

import app.ui.EventBusFacade;
import app.ui.UiActions;

public class ChooseFolderFragment extends FoxdoxListFragment {

    @BindView(R.id.fragment_choose_folder_bottom_bar_choose)
    TextView chooseButton;

    protected FolderChooseViewModel viewModel;
    protected ResultCallback<Folder2> selectionListener;
    /**
     * The folder whose children are listed. It is null at the root until onParentFolderLoaded
     * fills it.
     */
    protected Folder2 selectedFolder;
    /**
     * Depth in the chooser stack. newInstance stores the caller's level plus one, so a first
     * screen opened with 0 is level 1.
     */
    protected int level;
    protected String title;
    private FolderListAdapter adapter;

    public static ChooseFolderFragment newInstance(ResultCallback<Folder2> selectionListener, Folder2 selectedFolder, String title, int level) {
        ChooseFolderFragment fragment = new ChooseFolderFragment();

        fragment.setSelectionListener(selectionListener);
        fragment.setSelectedFolder(selectedFolder);
        fragment.setTitle(title);
        fragment.setLevel(level + 1);

        return fragment;
    }

    private void onParentFolderLoaded(Folder2 folder) {
        // Acts only on the first non-null folder, and later emissions are ignored once
        // selectedFolder is set. It then starts observing the children and fetches them from the
        // server.
        if (selectedFolder == null && folder != null) {
            this.selectedFolder = folder;

            UiActions.showError(selectedFolder.getName());

            reloadItems();

            loadData();
        }
    }

    /**
     * Children are written through the view model, which updates the observed list. Only an empty
     * result refreshes here, because showItems refreshes when there are items.
     */
    private void onChildrenLoaded(List items) throws Exception {
        viewModel.saveFolderChanges(items);

        if (items.isEmpty()) {
            refreshUi();
        }
    }

    /**
     * The error only triggers refreshUi, with no message shown.
     */
    private void onLoadError(Throwable error) throws Exception {
        refreshUi();
    }

    @Override
    public void loadData() {
        // Does nothing at the root until the current folder is known. onParentFolderLoaded calls
        // this again once it is.
        if (selectedFolder != null) {
            EventBusFacade.post(getClient()
                    .getFolderList(selectedFolder.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onChildrenLoaded, this::onLoadError)
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModel != null) {
            // viewModel is first set in setupListeners, so it can still be null here.
            viewModel.detachObservers(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the text that onResume sets from the folder name.
        UiActions.showError(null);
    }

    protected void reloadItems() {
        // Observed with the fragment as owner. onSortChanged and onDestroy detach these observers
        // through the view model.
        viewModel
                .getItems(selectedFolder, getDecoration())
                .observe(this, this::showItems);
    }

    public void onItemClick(EditableContact item) {
        // Only folders open a deeper level. The current level is passed, and newInstance adds one
        // to it.
        if (item instanceof Folder2) {
            UiActions.showFragment(ChooseFolderFragment.newInstance(selectionListener, (Folder2) item, title, level));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered again on each resume, so returning to this level routes sort results here.
        UiActions.setResultListener(this::onSortChanged);

        if (selectedFolder != null) {
            UiActions.showError(selectedFolder.getName());
        }
    }

    public void onSortChanged(SortOrder sortOrder) {
        // The old observers are detached first, so the previous order's list does not keep calling
        // showItems alongside the new one.
        viewModel.detachObservers(this);

        setDecoration(sortOrder);

        // Saved so that later levels, which read it in onCreate, open with the same order.
        getPreferences().putObject("Sorting", sortOrder);

        if (selectedFolder != null) {
            reloadItems();
        }
    }

    public void setSelectionListener(ResultCallback<Folder2> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSelectedFolder(Folder2 selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected void showItems(List<EditableContact> items) {
        adapter.setItems(items);

        if (!items.isEmpty()) {
            refreshUi();
        }
    }

    @Override
    public AnimationBuilder getEnterAnimation() {
        // Level 1, the first chooser screen, uses the custom slide animation. Deeper levels use
        // the base class animation.
        if (level <= 1) {
            return AnimationBuilder.newBuilder()
                    .customAnimations(
                            R.anim.enter_start,
                            0,
                            0,
                            R.anim.pop_exit_start
                    )
                    .build();
        } else {
            return super.getEnterAnimation();
        }
    }

    @OnClick(R.id.fragment_choose_folder_bottom_bar_cancel)
    public void cancel() {
        UiActions.showError(null);

        // Passes level to UiActions.showSnackbar together with the same slide animation used for
        // entering.
        UiActions.showSnackbar(level, AnimationBuilder.newBuilder()
                .customAnimations(
                        R.anim.enter_start,
                        0,
                        0,
                        R.anim.pop_exit_start
                )
                .build()
        );
    }

    @OnClick(R.id.fragment_choose_folder_bottom_bar_choose)
    public void choose() {
        // Hands back the folder this level shows. At the root, that is the current folder once it
        // has loaded.
        selectionListener.accept(selectedFolder);

        UiActions.showError(null);

        UiActions.showSnackbar(level, AnimationBuilder.newBuilder()
                .customAnimations(
                        R.anim.enter_start,
                        0,
                        0,
                        R.anim.pop_exit_start
                )
                .build());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Created once and reused, so showItems and any later createAdapter call share one
        // adapter.
        if (this.adapter == null) {
            adapter = new FolderListAdapter(getActivity(), this::onItemClick);
        }

        return adapter;
    }

    @Override
    protected List<ListItem> getSections() {
        // A single sort header at position 0.
        return Collections.singletonList(new ListItem(0, SectionType.SORT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAppComponent().inject(this);

        // newInstance sets the title before the fragment is added, so it is available here.
        UiActions.showInfo(title);

        // Falls back to a new SortOrder when nothing is stored.
        setDecoration(preferences.get("Sorting", SortOrder.class, new SortOrder()));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_choose_folder;
    }

    @Override
    protected void setupListeners() {
        viewModel = ViewModelProviders.of(this).get(FolderChooseViewModel.class);

        // At the root, the screen waits for the current folder; otherwise it lists the given
        // folder right away.
        if (selectedFolder == null) {
            viewModel.getCurrentFolder().observe(this, this::onParentFolderLoaded);
        } else {
            reloadItems();
        }
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

}
