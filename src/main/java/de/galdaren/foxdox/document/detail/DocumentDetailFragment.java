/*
 * Shows the detail screen for one document. newInstance packs the document and a back-stack
 * position into the fragment arguments. onCreateView reads them back for two jobs: loadDocument
 * starts a fetch from the client into the view model, and the view model's
 * document-with-attributes LiveData is observed. Each value that LiveData emits goes to
 * showDocument, which fills the data binding and the image and caches the value in documentHolder.
 * The more menu item and the edit shortcut both read that cache, and onPause tells the view model
 * to drop this fragment's subscription.
 */
package de.galdaren.foxdox.document.detail;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;

import app.ui2.BaseFragment;

import app.binding.DocumentDetailBindingBase;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

import app.document2.LocalDocument;

import app.documents2.DocumentWithAttributes;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.ui.EventBusFacade;
import app.ui.UiActions;

import viewmodel.DocumentDetailViewModel;

public class DocumentDetailFragment extends BaseFragment
{
    @BindView(R.id.fragment_document_detail_image_view)
    FoxdoxImageView imageView;
    @BindView(R.id.fragment_document_detail_attributes_layout)
    LinearLayout attributesView;
    @BindView(R.id.fragment_document_detail_short_cut_action_layout)
    LinearLayout shortCutLayout;

    /**
     * Data binding for the layout. ButterKnife binds the annotated fields against its root, so
     * both point at the same view hierarchy.
     */
    DocumentDetailBindingBase binding;

    DocumentDetailViewModel viewModel;

    /**
     * Set by showDocument from each LiveData emission. It stays null until the first one, and
     * onOptionsItemSelected checks for that before opening the bottom sheet.
     */
    DocumentWithAttributes documentHolder;

    public static DocumentDetailFragment newInstance(LocalDocument document, int backStackAfterDelete)
    {
        DocumentDetailFragment detailFragment = new DocumentDetailFragment();

        Bundle arguments = new Bundle();
        // The keys "Document" and "BackStackAfterDelete" must match the reads in onCreateView and
        // onOptionsItemSelected. LocalDocument has to be Serializable to be stored with
        // putSerializable.
        arguments.putSerializable("Document", document);
        arguments.putInt("BackStackAfterDelete", backStackAfterDelete);
        detailFragment.setArguments(arguments);

        return detailFragment;
    }

    @Override
    public boolean hasCustomToolbarColor()
    {
        return true;
    }

    @Override
    public boolean showsBackButton()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance().getAppComponent().inject(this);
        // Without setHasOptionsMenu(true), onCreateOptionsMenu and onOptionsItemSelected are never
        // called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_document_preview, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // ViewModelProviders.of(this) scopes the view model to the fragment. The same instance is
        // returned again when the view is rebuilt after a configuration change.
        viewModel = ViewModelProviders.of(this).get(DocumentDetailViewModel.class);

        if (getArguments() != null)
        {
            LocalDocument document = (LocalDocument) getArguments().getSerializable("Document");
            if (document != null)
            {
                // Two paths run side by side. loadDocument refreshes the data from the client into
                // the view model, while the observed LiveData pushes each resulting
                // document-with-attributes to showDocument.
                loadDocument(document.getId());
                // The observer is registered before binding is inflated below. This works because
                // LiveData only delivers once the view lifecycle is started, and by then binding
                // and imageView are set.
                viewModel.loadDocumentWithAttributes(document).observe(getViewLifecycleOwner(), this::showDocument);
            }
        }

        binding = DocumentDetailBindingBase.inflate(inflater, container, false);
        // From here imageView, attributesView and shortCutLayout are filled and the edit click is
        // wired, so shortCutLayout is non-null for the background below.
        ButterKnife.bind(this, binding.getRoot());

        if (getContext() != null)
        {
            // The shortcut bar gets a rounded background built in code, using the corner_radius
            // dimension and the textColorSecondary colour.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(getResources().getDimension(R.dimen.corner_radius));
            drawable.setColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary));

            shortCutLayout.setBackground(drawable);
        }
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item != null && item.getItemId() == R.id.menu_more && documentHolder != null)
        {
            // The document and the true flag go to the bottom sheet factory. The stored back-stack
            // position follows through setPosition; getInt yields 0 if the key is absent.
            DocumentDetailBottomSheetFragment fragment = DocumentDetailBottomSheetFragment.Factory.createWithFlag(documentHolder.getDocument(), true);

            if (getArguments() != null)
            {
                fragment.setPosition(getArguments().getInt("BackStackAfterDelete"));
            }

            UiActions.showFragment(fragment);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pairs with the LiveData observation started in onCreateView; the view model is given
        // this fragment as the owner to drop.
        viewModel.unsubscribe(this);
    }

    @OnClick(R.id.fragment_document_detail_short_cut_edit)
    void editDocument()
    {
        // Passes the cached documentHolder as it stands; before the first showDocument call it is
        // still null.
        UiActions.showFragment(DocumentDetailEditFragment.newInstanceFromWrapper(documentHolder));
    }

    // Fetches the document and hands the result to the view model on the main thread
    private void loadDocument(String documentId)
    {
        // The Disposable from subscribe is handed to EventBusFacade rather than kept here. Errors
        // are only printed, so a failed fetch leaves the current display unchanged.
        EventBusFacade.post(getClient().getDocumentDetails(documentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewModel::updateDocument, Throwable::printStackTrace));
    }

    private void showDocument(DocumentWithAttributes documentHolder)
    {
        this.documentHolder = documentHolder;

        // The document name is shown as an info message on every emission, not only on the first
        // load.
        UiActions.showInfo(documentHolder.getDocument().getName());

        binding.setDetails(documentHolder.getDocument());
        binding.setDocument(documentHolder);

        // The image is only updated while the fragment is attached to a context.
        if (getContext() != null)
        {
            imageView.setDocument(documentHolder.getDocument());
        }
    }
}
