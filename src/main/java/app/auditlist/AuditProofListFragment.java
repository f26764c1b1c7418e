/*
 * Shows the audit-proof documents of the stored profile in a sortable list. The rows come from a
 * query in AuditProofViewModel, exposed as LiveData and handed to DocumentListAdapter. The network
 * fetch in loadData only writes its results into the database through the view model. onCreate
 * must run before setupListeners, because the query needs the profile and the saved sort order.
 * setupListeners must run before any fetch result or sort change arrives, because both use the
 * view model it creates.
 */
package app.auditlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.ContactInfo;
import app.contacts.SortOrder;
import app.document2.LocalDocument;
import app.account.UserProfile;
import app.ui.EventBusFacade;
import app.ui.UiActions;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;

import app.documents3.DocumentListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import lists.ListItem;

import java.util.Collections;
import java.util.List;

import lists.SectionType;

import listener.ClickListener;

public class AuditProofListFragment extends FoxdoxListFragment implements ClickListener<ContactInfo> {

    private DocumentListAdapter<LocalDocument> adapter;
    private AuditProofViewModel viewModel;
    private UserProfile profile;

    public static AuditProofListFragment newInstance() {
        return new AuditProofListFragment();
    }

    @Override
    public void loadData() {
        // The fetched list arrives on the main thread. Success passes it to the view model to be
        // stored, and failure only refreshes the UI.
        EventBusFacade.post(getClient().getAuditProofDocuments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDocumentsLoaded, this::onLoadError)
        );
    }

    private void onLoadError(Throwable throwable) throws Exception {
        refreshUi();
    }

    private void onDocumentsLoaded(List cachedContacts) throws Exception {
        viewModel.saveContacts(cachedContacts);

        // An empty result refreshes the UI here; a non-empty list is shown and refreshed by
        // showItems when the query observer receives it.
        if (cachedContacts.isEmpty()) {
            refreshUi();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        UiActions.showInfo(getString(de.foxdox.postbox.R.string.AuditProof));
        UiActions.setResultListener(this::onSortChanged);
        return view;
    }

    @Override
    public void onClick(ContactInfo item) {
        // The cast assumes that every item the adapter reports to this listener is a
        // LocalDocument.
        UiActions.showFragment(DocumentPreviewFragment.Companion.newInstanceForDocument((LocalDocument) item));
    }

    public void onSortChanged(SortOrder order) {
        // Dropping the cached query makes queryContacts build a new one with the new order;
        // without this it would return the old query with the old sorting.
        viewModel.stopObserving(this);
        setDecoration(order);
        // Stored under the same key that onCreate reads, so the chosen order is used again when
        // the fragment is recreated.
        getPreferences().putObject("Sorting", order);

        viewModel.queryContacts(profile.getSid(), order).observe(this, this::showItems);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is created once and only when getActivity() is non-null; until then this
        // returns null.
        if (adapter == null && getActivity() != null) {
            adapter = new DocumentListAdapter<>(getActivity(), this);
        }
        return adapter;
    }

    @Override
    protected List<ListItem> getSections() {
        // A single sort header section at index 0.
        return Collections.singletonList(new ListItem(0, SectionType.SORT));
    }

    @Override
    protected Integer getEmptyIcon() {
        return de.foxdox.postbox.R.drawable.ic_vector_empty_folder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getAppComponent().inject(this);

        // Falls back to a new SortOrder when none was saved.
        setDecoration(getPreferences().get("Sorting", SortOrder.class, new SortOrder()));
        profile = getPreferences().get("Profile", UserProfile.class);
    }

    @Override
    protected void setupListeners() {
        viewModel = ViewModelProviders.of(this).get(AuditProofViewModel.class);
        // Only the first call on a view model builds the query, so this sid and order stay in use
        // until stopObserving clears it.
        viewModel.queryContacts(profile.getSid(), getDecoration())
                .observe(this, this::showItems);
    }

    private void showItems(List<LocalDocument> list) {
        // The list is sorted before it reaches the adapter; an empty list is still passed on so
        // the adapter clears its rows.
        sortList(list);

        adapter.setDocuments(list);

        if (!list.isEmpty()) {
            refreshUi();
        }
    }

    @Override
    protected int getEmptyMessageRes() {
        return de.foxdox.postbox.R.string.EmptyAuditProofFolder;
    }
}
