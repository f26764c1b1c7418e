/*
 * Lists the folders and documents a contact has shared at one folder level. A subfolder opens as a
 * new instance of this fragment and a document opens in a preview. onCreate reads the contact, the
 * parent folder and the stored sort order, and setupListeners binds the view model's merged list
 * to the adapter through showSortedItems. loadData starts two repository requests whose results
 * are saved through the view model. Two flags record which request has finished, by success or
 * failure, so the load callbacks call refreshUi only after both have finished.
 */
package ui.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.foxdox.postbox.R;

import app.documents3.DocumentListAdapter;
import app.contacts.Contact;
import app.contacts.ContactInfo;
import app.contacts.SortOrder;
import app.document2.LocalDocument;
import folders.Folder2;
import folders.FolderItem;
import lists.ListItem;
import app.repository.FoxdoxRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lists.SectionType;
import app.ui.EventBusFacade;
import app.ui.UiActions;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DocumentListFragment
        extends FoxdoxListFragment
{
    /**
     * Read from the "Contact" argument in onCreate. Both repository requests and the view model
     * are keyed by its identifier.
     */
    private Contact contact;
    /**
     * May be null. When set, its id is the folder id sent to the repository and to the view model.
     */
    private Folder2 parentFolderKey;
    private DocumentListViewModel viewModel;

    private DocumentListAdapter adapter;
    /**
     * Set by the getDocumentsFromContact callbacks; contactsLoaded is set by the
     * getFolderFromContact callbacks. Neither flag is reset anywhere here.
     */
    private boolean documentsLoaded;
    private boolean contactsLoaded;


    /**
     * The keys must match the ones onCreate reads. Both values are stored as Serializable, and
     * parentFolderKey may be null.
     */
    public static DocumentListFragment newInstance(Contact contact, Folder2 parentFolderKey)
    {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        args.putSerializable("Contact", contact);
        args.putSerializable("ParentFolderKey", parentFolderKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Success callback of getFolderFromContact, which passes the folder items to
     * viewModel.saveDocuments. refreshUi runs here only if the other request is done and this list
     * is null or empty. A non-empty list is left to showSortedItems, which refreshes whenever the
     * merged list it receives is non-empty.
     */
    private void onContactDocumentsLoaded(List<FolderItem> items)
            throws Exception
    {
        contactsLoaded = true;
        viewModel.saveDocuments(items);
        if(documentsLoaded)
        {
            if(items == null || items.isEmpty())
            {
                refreshUi();
            }
        }
    }

    /**
     * A failed request still counts as finished. The other callback can then refresh, or this one
     * refreshes if the other request had already finished.
     */
    private void onContactDocumentsFailed(Throwable e)
            throws Exception
    {
        contactsLoaded = true;
        if(documentsLoaded)
        {
            refreshUi();
        }
    }

    /**
     * Mirror of onContactDocumentsLoaded for getDocumentsFromContact. Its LocalDocument list goes
     * to viewModel.saveContacts, and a null or empty list triggers refreshUi once the folder
     * request is done.
     */
    private void onFolderItemsLoaded(List<LocalDocument> folderItems) throws Exception
    {
        documentsLoaded = true;
        viewModel.saveContacts(folderItems);

        if(contactsLoaded)
        {
            if(folderItems == null || folderItems.isEmpty())
            {
                refreshUi();
            }
        }
    }

    private void onFolderItemsFailed(Throwable e)
            throws Exception
    {
        documentsLoaded = true;
        if(contactsLoaded)
        {
            refreshUi();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = super.onCreateView(inflater, container, savedInstanceState);

        // The folder's own name becomes the title; with no parent folder, or one with an empty
        // name, the Documents string is used.
        if(parentFolderKey != null && !parentFolderKey.getName().isEmpty())
        {
            UiActions.showInfo(parentFolderKey.getName());
        }
        else
        {
            UiActions.showInfo(getString(R.string.Documents));
        }
        // Requires contact to be set from the arguments in onCreate; a missing contact throws here.
        UiActions.showError(String.format(getString(R.string.DocumentsFromSubtitle), contact.getName()));
        // Sort results reported through UiActions arrive in onSortChanged.
        UiActions.setResultListener(this::onSortChanged);

        return mainView;
    }

    /**
     * removeObservers must come first, because it drops the view model's cached LiveData so that
     * getItems builds new queries with newSorting. Without it, getItems would return the mediator
     * whose queries still use the old order. The choice is stored under "Sorting", the key
     * onCreate reads.
     */
    public void onSortChanged(SortOrder newSorting)
    {
        viewModel.removeObservers(this);
        getPreferences().putObject("Sorting", newSorting);
        viewModel.getItems(newSorting).observe(this, this::showSortedItems);
    }

    /**
     * A Folder2 opens a new instance for the same contact one level deeper, and a LocalDocument
     * opens the preview. Any other item is ignored.
     */
    public <T> void onItemSelected(T item)
    {
        if(item instanceof Folder2)
        {
            Folder2 selectedFolder = (Folder2)item;
            UiActions.showFragment(newInstance(this.contact, selectedFolder));
        }
        else if(item instanceof LocalDocument)
        {
            LocalDocument selectedDocument = (LocalDocument) item;
            UiActions.showFragment(DocumentPreviewFragment.Companion.newInstanceForDocument(selectedDocument));
        }
    }

    @Override
    protected List<ListItem> getSections()
    {
        // A single sort section at position 0.
        return Collections.singletonList(new ListItem(0, SectionType.SORT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAppComponent().inject(this);
        SortOrder defaultDecoration = new SortOrder();
        // The stored "Sorting" value, or a fresh SortOrder when none is stored, becomes the
        // decoration that setupListeners hands to getItems.
        setDecoration(preferences.get("Sorting", SortOrder.class, defaultDecoration));
        Bundle arguments = getArguments();
        if(arguments != null)
        {
            contact = (Contact) arguments.getSerializable("Contact");
            parentFolderKey = (Folder2) arguments.getSerializable("ParentFolderKey");
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter()
    {
        if(this.adapter == null)
        {
            // The adapter is created once and only when getContext() is non-null; until then this returns
            // null.
            if(this.getContext() != null)
            {
                this.adapter = new DocumentListAdapter<>(this.getContext(), this::onItemSelected);
            }
        }
        return this.adapter;
    }
    /**
     * Both requests use the contact identifier and the parent folder id, or an empty string when
     * there is no parent folder. Results are observed on the main thread, so the callbacks change
     * the flags and the view model on the UI thread. The folder request feeds onContactDocuments*,
     * and the documents request feeds onFolderItems*. Each Disposable returned by subscribe is
     * passed to EventBusFacade.post.
     */
    @Override
    public void loadData()
    {
        FoxdoxRepository dataRepository = getClient();
        EventBusFacade.post(dataRepository
                                    .getFolderFromContact(this.contact.getIdentifier(), (this.parentFolderKey != null)?this.parentFolderKey.getId():"")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onContactDocumentsLoaded, this::onContactDocumentsFailed));

        EventBusFacade.post(getClient()
                                    .getDocumentsFromContact(this.contact.getIdentifier(), (this.parentFolderKey != null)?this.parentFolderKey.getId():"")
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onFolderItemsLoaded, this::onFolderItemsFailed));
    }

    @Override
    protected void setupListeners()
    {
        // The view model is scoped to this fragment. Contact and folder id must be set before
        // getItems, whose first call builds the database queries from them.
        this.viewModel = ViewModelProviders.of(this).get(DocumentListViewModel.class);
        viewModel.setContact(contact);
        viewModel.setFolderId((this.parentFolderKey != null)?this.parentFolderKey.getId():new UUID(0,0).toString());
        // The decoration set in onCreate gives the initial sort.
        viewModel.getItems(getDecoration()).observe(this, this::showSortedItems);
    }

    /**
     * Replaces the adapter's list on every emission. An empty list causes no refresh here; that is
     * left to the load callbacks once both requests finish.
     */
    private void showSortedItems(List<ContactInfo> sortedItems)
    {
        adapter.setDocuments(sortedItems);
        if(!sortedItems.isEmpty())
        {
            refreshUi();
        }
    }
}
