/*
 * Lets the user edit a document's name, title, type and attribute values. The screen starts from a
 * document passed in its arguments. A plain LocalDocument is first fetched in full from the
 * client, falling back to a wrapper with no attributes when the host cannot be resolved, while a
 * DocumentWithAttributes is shown directly. showDocument stores the document, refreshes the type
 * catalogue in the view model and resolves the document's type details, either by observing the
 * view model or by fetching the attributes of an already chosen type. Saving first sends a type
 * change when one is needed, then the attribute update, and shows a snackbar on either outcome.
 */
package de.galdaren.foxdox.document.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import androidx.core.content.ContextCompat;

import app.binding.DocumentDetailEditBindingBase;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.ui.EditableDocumentDetailsLayout;
import de.foxdox.postbox.R;

import app.dialogs.NoInternetDialog;

import app.documents.ChooseDocumentTypeFragment;

import app.document2.DocumentAttribute;
import app.document2.DocumentSortKey;
import app.document2.LocalDocument;

import app.ui2.BaseFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.documents2.DocumentAttributeWithValue;
import app.documents2.DocumentTypeWithAttributes;
import app.documents2.DocumentWithAttributes;

import app.ui.EventBusFacade;
import app.ui.SnackbarManager;
import app.ui.UiActions;

public class DocumentDetailEditFragment extends BaseFragment {
    @BindView(R.id.fragment_document_detail_edit_attributes)
    EditableDocumentDetailsLayout editableDocumentDetailsLayout;

    @BindView(R.id.fragment_document_detail_edit_progress)
    ProgressBar progressBar;

    @BindView(R.id.layout_document_detail_attributes_type)
    TextInputEditText documentTypeInput;

    /**
     * Owns the inflated root and shows whichever document was last set on it.
     */
    DocumentDetailEditBindingBase binding;
    /**
     * Holds the resolved type and its attribute definitions. It stays null until loaded, and while
     * it is null both saving and opening the type chooser do nothing.
     */
    DocumentTypeWithAttributes documentDetails;
    /**
     * The document being edited; updateDocument copies the form into it and sends it to the
     * client.
     */
    DocumentWithAttributes documentHolder;

    /**
     * Assigned in showDocument, so it is null until the first document has been shown.
     */
    DocumentRepositoryViewModel viewModel;

    /**
     * Shared failure path for both save requests: the throwable is not inspected, the user sees a
     * generic error, and the progress bar is hidden.
     */
    private void showSaveError(Throwable throwable) throws Exception {
        SnackbarManager.showTextSnackbar(getString(R.string.ErrorOccurred));

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Reuses any existing arguments so that other keys survive, and stores the document under
     * "Document", the key onCreateView reads back.
     */
    private void putDocumentArgument(LocalDocument document) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putSerializable("Document", document);

        setArguments(bundle);
    }

    /**
     * Uses the same key as putDocumentArgument, so a wrapper replaces a plain document. A
     * recreated fragment then takes the wrapper branch in onCreateView and shows the document
     * without fetching it again.
     */
    private void putDocumentWrapperArgument(DocumentWithAttributes document) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putSerializable("Document", document);

        setArguments(bundle);
    }

    private void showDocument(DocumentWithAttributes document) {
        documentHolder = document;

        UiActions.showInfo(document.getDocument().getName());

        binding.setDocument(document);

        // The provider returns the same fragment-scoped view model on repeated calls, so showing a
        // second document reuses it.
        viewModel = ViewModelProviders.of(this)
                .get(DocumentRepositoryViewModel.class);

        // The type catalogue is requested on every call and handed to onListLoaded on the main
        // thread; any failure is only printed.
        EventBusFacade.post(getClient()
                .getDocumentTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListLoaded, Throwable::printStackTrace));

        // There are three cases, based on the current type. If there is no type yet, the view
        // model's details for the document's description are observed, since the description holds
        // the type id. If a different type is already chosen, that type's attributes are fetched.
        // If the type matches, nothing is loaded.
        if (documentDetails == null) {
            final LiveData<DocumentTypeWithAttributes> details = viewModel.loadDocument(document.getDocument().getDescription());

            details.observe(this, docType -> onDetailsLoaded(document, details, docType));
        }
        else if (!documentDetails.getDocumentType().getId().equals(document.getDocument().getDescription())) {
            // fetchDocumentDetails runs on the io scheduler, and its list goes to
            // onAttributesFetched together with this document.
            EventBusFacade.post(Single.fromCallable(this::fetchDocumentDetails)
                    .subscribeOn(Schedulers.io())
                    .subscribe(list -> onAttributesFetched(document, list), Throwable::printStackTrace));
        }
    }

    @Override
    public boolean isActionBarHidden() {
        return true;
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }

    /**
     * Factory for a plain document, whose full details are fetched later in onCreateView.
     */
    public static DocumentDetailEditFragment newInstance(LocalDocument document) {
        final DocumentDetailEditFragment instance = new DocumentDetailEditFragment();

        instance.putDocumentArgument(document);

        return instance;
    }

    /**
     * Factory for a document that already carries its attributes, so it is shown without a fetch.
     */
    public static DocumentDetailEditFragment newInstanceFromWrapper(DocumentWithAttributes document) {
        final DocumentDetailEditFragment instance = new DocumentDetailEditFragment();

        instance.putDocumentWrapperArgument(document);

        return instance;
    }

    /**
     * Handles the discard button: it ignores both dialog arguments and calls
     * showSnackbarAnimated(1), the same call made after a successful save.
     */
    private static void discardChanges(DialogInterface dialog, int which) {
        UiActions.showSnackbarAnimated(1);
    }

    /**
     * Stores the fetched wrapper in the arguments before showing it, so a recreated fragment does
     * not fetch it again.
     */
    private void onDocumentLoaded(DocumentWithAttributes document) throws Exception {
        putDocumentWrapperArgument(document);

        showDocument(document);
    }

    /**
     * Only an UnknownHostException leads to showing the passed document, wrapped with an empty
     * attribute string; any other error leaves the form unfilled. The cast holds because this is
     * called only with a LocalDocument argument.
     */
    private void onOfflineFallback(Object bundle, Throwable error) throws Exception {
        if (error instanceof UnknownHostException) {
            showDocument(new DocumentWithAttributes((LocalDocument) bundle, ""));
        }
    }

    /**
     * Choosing the current type again changes nothing. A different type replaces the type on
     * documentDetails and copies its sort name to the document. The document's description is left
     * as it was, so updateDocument can compare it with the new type id to decide whether a type
     * change must be sent.
     */
    private void onDocumentTypeChosen(DocumentSortKey documentType) {
        if (!documentDetails.getDocumentType()
                .getId()
                .equals(documentType.getId())) {
            documentDetails.setDocumentType(documentType);
            documentHolder.setDocumentTypeName(documentDetails.getDocumentType()
                    .getSortName());
        }
    }

    /**
     * Takes the raw list from getDocumentTypes and passes it to the view model for storage.
     */
    private void onListLoaded(List list) throws Exception {
        viewModel.saveDocuments(list);
    }

    private void onDetailsLoaded(
            DocumentWithAttributes document,
            LiveData<DocumentTypeWithAttributes> details,
            DocumentTypeWithAttributes docType) {
        // A null emission is ignored, and the observer stays attached.
        if (docType != null) {
            // Adopts the loaded type, copies its sort name to the document, stores the document in
            // the arguments and refreshes the display.
            documentDetails = docType;
            document.setDocumentTypeName(docType.getDocumentType()
                    .getSortName());
            putDocumentWrapperArgument(document);

            binding.setDocument(document);

            // The observer stays attached while the sort name is empty, so a later emission with a
            // filled-in name can still update the screen. Once a non-empty name arrives, it
            // detaches.
            if (!docType.getDocumentType()
                        .getSortName()
                        .isEmpty()) {
                    details.removeObservers(this);
            }
        }
    }

    /**
     * Reads the type id from documentDetails when the callable runs, so it needs documentDetails
     * to be non-null; showDocument schedules it only in the branch where it is.
     */
    private List fetchDocumentDetails() throws Exception {
        return viewModel.loadDocumentAttachments(documentDetails.getDocumentType()
                .getId());
    }

    /**
     * Replaces the type's attribute definitions and gives the document one entry per definition,
     * each with an empty value. For example, three definitions give three
     * DocumentAttributeWithValue entries. If the getter returns null, the document receives an
     * empty list.
     */
    private void onAttributesFetched(DocumentWithAttributes document, List list) throws Exception {
        documentDetails.setAttributes(list);

        final List<DocumentAttributeWithValue> attributes = new ArrayList<>();

        if (documentDetails.getAttributes() != null) {
            for (DocumentAttribute attribute : documentDetails.getAttributes()) {
                attributes.add(new DocumentAttributeWithValue(attribute, ""));
            }
        }

        document.setAttributes(attributes);

        putDocumentWrapperArgument(document);

        binding.setDocument(document);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DocumentDetailEditBindingBase.inflate(inflater, container, false);

        // Binds the annotated view fields to views under the binding's root; this has to happen
        // before documentTypeInput is used further down.
        ButterKnife.bind(this, binding.getRoot());

        final Bundle bundle = getArguments();

        if (bundle != null) {
            // The argument's type decides the path. A LocalDocument is fetched from the client and
            // then handled by onDocumentLoaded or onOfflineFallback. A DocumentWithAttributes is
            // shown at once. Anything else, or no arguments at all, leaves the form empty.
            final Object item = bundle.getSerializable("Document");

            if (item instanceof LocalDocument) {
                EventBusFacade.post(getClient()
                        .getDocumentDetails((((LocalDocument) item).getId()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onDocumentLoaded,
                                error -> onOfflineFallback(item, error)));
            } else if (item instanceof DocumentWithAttributes) {
                showDocument((DocumentWithAttributes) item);
            }
        }

        // The chevron is shown at the end of the type field; if the drawable cannot be loaded,
        // this step is skipped.
        final Drawable chevronRight = ContextCompat.getDrawable(inflater.getContext(), R.drawable.ic_vector_chevron_right);

        if (chevronRight != null) {
            // mutate gives this drawable its own state, so the colour filter does not spread to
            // other users of the same drawable resource.
            chevronRight.mutate()
                    .setColorFilter(getResources().getColor(R.color.textColorSecondary),
                            PorterDuff.Mode.SRC_IN);
            documentTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronRight, null);
        }

        return binding.getRoot();
    }

    /**
     * The second save step sends documentHolder through updateAttributes. It runs directly when
     * the type is unchanged, or after a successful type update.
     */
    void reloadDocument() {
        EventBusFacade.post(getClient()
                .updateAttributes(documentHolder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSucceeded, this::showSaveError));
    }

    /**
     * After a successful save it shows a confirmation, hides the progress bar and makes the same
     * showSnackbarAnimated(1) call as the discard dialog.
     */
    private void onSaveSucceeded() throws Exception {
        SnackbarManager.showTextSnackbar(getString(R.string.SavedDocumentDetails));

        progressBar.setVisibility(View.GONE);

        UiActions.showSnackbarAnimated(1);
    }

    /**
     * Sets the window back to not resizing for the keyboard, undoing what onAttach set; it is
     * guarded because getActivity can return null.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (getActivity() != null) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Returns false, which blocks back navigation, while the form has unsaved changes, and asks
     * for confirmation instead. OK runs discardChanges, while Cancel only closes the dialog.
     */
    @Override
    public boolean isBackNavigable() {
        if (editableDocumentDetailsLayout.checkChanges()) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.CancelEdit)
                    .setMessage(R.string.CancelEditMessage)
                    .setPositiveButton(R.string.OK, (dialog, which) -> discardChanges(dialog,
                            which))
                    .setNegativeButton(R.string.Cancel, null)
                    .show();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Does nothing until the type details have loaded; after that it opens the chooser with the
     * current type and onDocumentTypeChosen as the callback.
     */
    @OnClick(R.id.layout_document_detail_attributes_type)
    void openChooseDocumentType() {
        if (documentDetails != null) {
            UiActions.showFragment(ChooseDocumentTypeFragment.FACTORY.newInstance(documentDetails.getDocumentType(),
                    true,
                    this::onDocumentTypeChosen,
                    true));
        }
    }

    /**
     * While this screen is attached, the window resizes for the keyboard and the keyboard starts
     * hidden.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() != null) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Injection happens in onCreate, before onCreateView calls getClient.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainApplication.getInstance()
                .getAppComponent()
                .inject(this);
    }

    @OnClick(R.id.fragment_document_detail_edit_save)
    void updateDocument() {
        // With an activity present and no network, a dialog is shown and nothing is saved. Without
        // an activity, the network check is skipped.
        if (getActivity() != null && !getClient().isNetworkAvailable(getActivity())) {
            new NoInternetDialog(getActivity()).show();
            return;
        }

        // Without loaded type details there is no type to compare against, so the save is dropped
        // without any message.
        if (documentDetails == null) {
            return;
        }

        // The form is copied into documentHolder before any request, so both requests send the
        // edited values.
        documentHolder.getDocument()
                .setName(editableDocumentDetailsLayout.getDisplayName());
        documentHolder.getDocument()
                .setTitle(editableDocumentDetailsLayout.getDescription());
        documentHolder.setAttributes(editableDocumentDetailsLayout.getAttributes());

        // Either onSaveSucceeded or showSaveError hides the progress bar again.
        progressBar.setVisibility(View.VISIBLE);

        // When the type changed, the change is sent first and the save runs only after it
        // succeeds. On failure the previous description is restored and the save error is shown.
        if (!documentHolder.getDocument()
                .getDescription()
                .equals(documentDetails.getDocumentType()
                        .getId())) {
            final String previousDescription = documentHolder.getDocument()
                    .getDescription();

            // The description carries the type id, so the new id is written before the request
            // sends documentHolder.
            documentHolder.getDocument()
                    .setDescription(documentDetails.getDocumentType()
                            .getId());

            EventBusFacade.post(getClient()
                    .updateDocumentType(documentHolder)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::reloadDocument, error -> {
                        documentHolder.getDocument()
                                .setDescription(previousDescription);
                        showSaveError(error);
                    }));
        }
        else {
            // With the type unchanged, only the attributes are sent.
            reloadDocument();
        }
    }
}
