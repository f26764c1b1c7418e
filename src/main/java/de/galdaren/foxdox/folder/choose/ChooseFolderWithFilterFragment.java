/*
 * Folder chooser that can also step through contacts. With no contact filter, it lists folders and
 * contacts, refreshing both from the server, and tapping a contact opens a new level filtered to
 * that contact. With a filter, it asks the server for that contact's folders under the selected
 * folder and hands them to the view model with the contact. A second section header is placed
 * before the last items, as many as the view model's contact count.
 */
package de.galdaren.foxdox.folder.choose;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import de.foxdox.postbox.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import lists.ListItem;

import java.util.ArrayList;
import java.util.List;

import lists.SectionType;

import app.contacts.Contact;
import app.contacts.EditableContact;

import folderchooser.FolderChooseViewModel;
import folderchooser.ResultCallback;

import folders.Folder2;
import folders.FolderItem;

import app.ui.EventBusFacade;
import app.ui.UiActions;

public class ChooseFolderWithFilterFragment extends ChooseFolderFragment {

    private Contact documentFilter;
    /**
     * The section list returned by getSections. showItems rebuilds it in place.
     */
    private List<ListItem> items = new ArrayList<>();

    public static ChooseFolderWithFilterFragment newInstance(ResultCallback<Folder2> selectionListener, Folder2 selectedFolder, String title, int level, Contact documentFilter) {
        ChooseFolderWithFilterFragment fragment = new ChooseFolderWithFilterFragment();

        fragment.setSelectionListener(selectionListener);
        fragment.setSelectedFolder(selectedFolder);
        fragment.setTitle(title);
        fragment.setDocumentFilter(documentFilter);
        fragment.setLevel(level + 1);

        return fragment;
    }

    private void onDocumentsLoaded(List contacts) throws Exception {
        viewModel.saveContactChanges(contacts);
    }

    private void onDocumentsError(Throwable error) throws Exception {
        refreshUi();
    }

    private void onFilteredLoaded(List<FolderItem> folders) throws Exception {
        viewModel.moveFoldersForContact(folders, documentFilter);

        // Refreshes only when the reply adds nothing new to show: no folders, or just one that is
        // the selected folder itself. Example: with selected folder A, a reply of [A] refreshes
        // here, while [A, B] waits for the observed list.
        if (folders.isEmpty() || folders.size() == 1 && selectedFolder != null && folders.get(0).getId().equals(selectedFolder.getId())) {
            refreshUi();
        }
    }

    private void onFilteredError(Throwable error) throws Exception {
        refreshUi();
    }

    @Override
    public void loadData() {
        // Without a filter, both the folder's children (through super) and all contacts are
        // fetched.
        if (documentFilter == null) {
            super.loadData();

            EventBusFacade.post(getClient()
                    .getContacts()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDocumentsLoaded, this::onDocumentsError)
            );
        } else {
            // At a contact's top level there is no folder yet, so an empty parent id is sent.
            EventBusFacade.post(getClient().getFolderFromContact(documentFilter.getIdentifier(), selectedFolder != null ? selectedFolder.getId() : "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFilteredLoaded, this::onFilteredError)
            );
        }
    }

    @Override
    protected void reloadItems() {
        // Loads through loadItems with the contact filter instead of getItems.
        viewModel
                .loadItems(selectedFolder, getDecoration(), documentFilter, true)
                .observe(this, this::showItems);
    }

    @Override
    public void onItemClick(EditableContact item) {
        // A contact starts a new level with no folder and that contact as the filter. A folder
        // keeps the current filter and descends into that folder.
        if (item instanceof Contact) {
            UiActions.showFragment(ChooseFolderWithFilterFragment.newInstance(selectionListener, null, title, level, (Contact) item));
        } else {
            UiActions.showFragment(ChooseFolderWithFilterFragment.newInstance(selectionListener, (Folder2) item, title, level, documentFilter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        UiActions.setResultListener(this::onSortChanged);

        // At a contact's top level there is no folder to hand back, so the choose button is greyed
        // out and disabled.
        if (getActivity() != null && documentFilter != null && selectedFolder == null) {
            chooseButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.disabledColor));
            chooseButton.setEnabled(false);
        }

        if (selectedFolder == null && documentFilter != null) {
            UiActions.showError(String.format(getString(R.string.DocumentsFromSubtitle), documentFilter.getName()));
        }
    }

    @Override
    protected void showItems(List<EditableContact> items) {
        super.showItems(items);

        if (!items.isEmpty()) {
            int contactCount = viewModel.getContactCount();

            // Cleared and refilled each time, because getSections returns this same list. Example:
            // 7 items including 3 contacts give a sort header at 0 and a FOLDERS_FROM header at 4.
            this.items.clear();

            getSections().add(new ListItem(0, SectionType.SORT));

            if (contactCount > 0) {
                getSections().add(new ListItem(items.size() - contactCount, SectionType.FOLDERS_FROM));
            }

            getSectionAdapter().setSections(getSections());
        }
    }

    public void setDocumentFilter(Contact documentFilter) {
        this.documentFilter = documentFilter;
    }

    @Override
    protected List<ListItem> getSections() {
        return items;
    }

    @Override
    protected void setupListeners() {
        viewModel = ViewModelProviders.of(this).get(FolderChooseViewModel.class);

        // Only the unfiltered root waits for the current folder through super. A filtered level
        // lists its items right away, even with no folder.
        if (selectedFolder == null && documentFilter == null) {
            super.setupListeners();
        } else {
            reloadItems();
        }
    }
}
