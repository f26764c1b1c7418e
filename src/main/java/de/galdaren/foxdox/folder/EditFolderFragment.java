/*
 * Screen for renaming an existing folder and choosing its document type, then sending both to the
 * server. onCreateView reads the folder from the arguments and binds the views. It then starts a
 * download of all document types, which FolderDetailViewModel caches into the local database, and
 * observes the folder's current type from that database so the form can show it. Choosing a type
 * in the chooser updates both the documentType field and the folder's proof signature. saveFolder
 * checks the name, the type and connectivity, then sends the folder id, the typed name and the
 * proof signature. Server results arrive on the main thread and end in a confirmation or an error
 * snackbar.
 */
package de.galdaren.foxdox.folder;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import bindings.FragmentCreateFolderBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.foxdox.postbox.R;

import app.dialogs.NoInternetDialog;

import app.ui2.BaseFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import app.documents.ChooseDocumentTypeFragment;

import app.document2.DocumentSortKey;

import folders.Folder2;

import app.ui.EventBusFacade;
import app.ui.SnackbarManager;
import app.ui.UiActions;

import app.documents2.DocumentTypeWithAttributes;

public class EditFolderFragment extends BaseFragment {

    @BindView(R.id.fragment_create_folder_folder_name_input_layout)
    TextInputLayout nameInputLayout;

    @BindView(R.id.fragment_create_folder_folder_name_input)
    TextInputEditText nameInput;

    @BindView(R.id.fragment_create_folder_document_type_input)
    TextInputEditText documentTypeInput;

    @BindView(R.id.fragment_create_folder_document_type_input_layout)
    TextInputLayout documentTypeInputLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Read from the arguments in onCreateView. Its proof signature holds the document type id,
     * which is read for the database lookup and written back when a type is chosen.
     */
    private Folder2 folder;
    private FolderDetailViewModel viewModel;
    /**
     * Set either by the database observer or by the chooser. saveFolder refuses to save while it
     * is null.
     */
    private DocumentSortKey documentType;

    /**
     * The folder passed here is edited in place: choosing a document type writes its id into this
     * same object before saving. It is kept in the arguments, so a recreated screen has it too.
     */
    public static EditFolderFragment newInstance(Folder2 folder) {
        EditFolderFragment fragment = new EditFolderFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("Folder", folder);
        fragment.setArguments(arguments);

        return fragment;
    }


    /**
     * Hides the spinner before reporting. A FoxdoxException builds its own message, which needs
     * the activity as a context, so nothing is shown when detached. Any other error gets a generic
     * text.
     */
    private void showError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);

        if (throwable instanceof FoxdoxException) {
            FoxdoxException ex = (FoxdoxException) throwable;

            if (getActivity() != null) {
                SnackbarManager.showTextSnackbar(ex.getErrorMessage(getActivity()));
            }
        } else {
            SnackbarManager.showTextSnackbar(getString(R.string.ErrorOccurred));
        }
    }

    /**
     * Hands the downloaded types to the view model, which writes them on a background thread. The
     * type observer set up in onCreateView can then pick up the cached row.
     */
    private void storeDocuments(List<DocumentTypeWithAttributes> documents) throws Exception {
        viewModel.saveDocuments(documents);
    }

    /**
     * Runs on every emission of the observed type. The field and the binding get the same value,
     * so what the form shows and what saveFolder checks stay in step.
     */
    private void onDocumentTypeLoaded(FragmentCreateFolderBinding binding, DocumentSortKey documentType) {
        EditFolderFragment.this.documentType = documentType;

        binding.setDocumentType(documentType);
    }

    /**
     * Writing the id into the folder object matters because saveFolder sends the folder's proof
     * signature, not this field.
     */
    private void onDocumentTypeChosen(DocumentSortKey documentType) {
        this.documentType = documentType;
        folder.setProofSignature(documentType.getId());
    }

    /**
     * The confirmation needs an attached fragment for the string lookup, so it is skipped when
     * detached. UiActions.showSnackbarAnimated is then called with 1 either way.
     */
    private void onFolderSaved() throws Exception {
        if (getActivity() != null) {
            SnackbarManager.showTextSnackbar(getString(R.string.FolderChanged));
        }

        UiActions.showSnackbarAnimated(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentCreateFolderBinding binding = FragmentCreateFolderBinding.inflate(inflater, container, false);
        // newInstance stores the folder under this key.
        folder = (Folder2) getArguments().getSerializable("Folder");

        // Must run before any bound field below is touched, because the views and click handlers
        // are only assigned by this call.
        ButterKnife.bind(this, binding.getRoot());

        UiActions.showInfo(getString(R.string.EditFolder));
        UiActions.showError(null);

        // The drawable is mutated before tinting so the color filter applies to this copy only and
        // not to other users of the same resource.
        Drawable chevron = ContextCompat.getDrawable(inflater.getContext(), R.drawable.ic_vector_chevron_right);

        if (chevron != null) {
            chevron
                    .mutate()
                    .setColorFilter(getResources().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);

            documentTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);
        }

        // Scoped to this fragment, so it survives configuration changes and is shared with later
        // onCreateView calls on the same fragment.
        viewModel = ViewModelProviders.of(this).get(FolderDetailViewModel.class);

        // Cache the document types in the local database.
        EventBusFacade.post(getClient().getDocumentTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::storeDocuments, Throwable::printStackTrace)
        );

        // Uses the view lifecycle owner so the observer is removed with the view, and a recreated
        // view does not stack a second observer.
        viewModel.getDocumentType(folder.getProofSignature()).observe(getViewLifecycleOwner(), documentType -> {
            onDocumentTypeLoaded(binding, documentType);
        });

        nameInput.setText(folder.getName());

        // Switches the layout's editMode variable on for this screen.
        binding.setEditMode(true);

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // On leave the keyboard is hidden and the layout stops resizing; onAttach sets
        // ADJUST_RESIZE while this screen is shown.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @OnClick(R.id.fragment_create_folder_document_type_input)
    void openChooseDocumentType() {
        // Passes the current selection, which may still be null. The result comes back through
        // onDocumentTypeChosen.
        UiActions.showFragment(ChooseDocumentTypeFragment.FACTORY.newInstance(documentType, false, this::onDocumentTypeChosen));
    }

    @OnClick(R.id.fragment_create_folder_bottom_bar_create_folder)
    void saveFolder() {
        // Checks run in order and stop at the first failure: empty name, then missing type, then
        // no network. When the activity is detached, the network check is skipped and the request
        // is sent anyway.
        if (nameInput.getText().toString().isEmpty()) {
            nameInputLayout.setError(getString(R.string.InputRequired));
        } else if (documentType == null) {
            documentTypeInputLayout.setError(getString(R.string.InputRequired));
        } else if (getActivity() != null && !getClient().isNetworkAvailable(getActivity())) {
            new NoInternetDialog(getActivity()).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The proof signature comes from the folder object. A type loaded from the database
            // leaves the folder's existing id in place; a chosen type replaces it.
            EventBusFacade.post(getClient()
                    .renameFolderAndSetType(folder.getId(), nameInput.getText().toString(), folder.getProofSignature())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onFolderSaved, this::showError)
            );
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injects this fragment's dependencies before onCreateView needs them.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
