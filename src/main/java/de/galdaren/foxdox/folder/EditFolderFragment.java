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

import androidx.lifecycle.d0_2;

import app.binding.FolderFormBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.foxdox.postbox.R;

import i8.NoConnectionDialog;

import j6.BaseFragment;

import java.util.List;

import app.documents.ChooseDocumentTypeFragment;

import app.document2.DocumentType;

import folders.Folder2;

import app.ui.DisposableBag;
import app.ui.SnackbarManager;
import app.ui.UiActions;

import app.documents2.DocumentTypeWithAttributes;

/**
 * Form for renaming an existing folder and changing its document type. The folder is held only in
 * a field set by newInstance, so it is not restored from saved state.
 */
public class EditFolderFragment extends BaseFragment {

    @BindView
    TextInputLayout nameInputLayout;

    @BindView
    TextInputEditText nameInput;

    @BindView
    TextInputEditText documentTypeInput;

    @BindView
    TextInputLayout documentTypeInputLayout;

    @BindView
    ProgressBar progressBar;

    private Folder2 folder;
    private FolderDetailViewModel viewModel;
    private DocumentType documentType;

    /**
     * The folder passed here is edited in place: choosing a document type writes its id into this
     * same object before saving.
     */
    public static EditFolderFragment newInstance(Folder2 folder) {
        EditFolderFragment fragment = new EditFolderFragment();

        fragment.folder = folder;

        return fragment;
    }


    /**
     * Hides the progress bar before reporting, so a failed save leaves the form usable again.
     * Server errors show their own message; anything else shows a generic one.
     */
    private void showError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);

        if (throwable instanceof FoxdoxException) {
            FoxdoxException ex = (FoxdoxException) throwable;

            // The server message needs a context; when the fragment is detached the snackbar is
            // skipped.
            if (q() != null) {
                SnackbarManager.showTextSnackbar(ex.getErrorMessage(q()));
            }
        } else {
            SnackbarManager.showTextSnackbar(W(R.string.ErrorOccurred));
        }
    }

    private void storeDocuments(List<DocumentTypeWithAttributes> documents) throws Exception {
        viewModel.saveDocuments(documents);
    }

    /**
     * Keeps the loaded type both as a field, which saveFolder checks, and in the binding for
     * display.
     */
    private void onDocumentTypeLoaded(FolderFormBinding binding, DocumentType documentType) {
        EditFolderFragment.this.documentType = documentType;

        binding.setDocumentType(documentType);
    }

    /**
     * Updates the folder's type id immediately; saveFolder sends folder.getDocumentTypeId(), not
     * this field.
     */
    private void onDocumentTypeChosen(DocumentType documentType) {
        this.documentType = documentType;
        folder.setDocumentTypeId(documentType.getId());
    }

    /**
     * Returns one step back in the stack once the update succeeds.
     */
    private void onFolderSaved() throws Exception {
        if (q() != null) {
            SnackbarManager.showTextSnackbar(W(R.string.FolderChanged));
        }

        UiActions.popBackStack(1);
    }

    @Override
    public View B0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FolderFormBinding binding = FolderFormBinding.inflate(inflater, container, false);

        ButterKnife.c(this, binding.q());

        UiActions.setTitle(W(R.string.EditFolder));
        UiActions.setSubtitle(null);

        // The chevron is tinted on a mutated copy so the shared drawable used elsewhere keeps its
        // color.
        Drawable chevron = y.f_2.f(inflater.getContext(), R.drawable.ic_vector_chevron_right);

        if (chevron != null) {
            chevron
                    .mutate()
                    .setColorFilter(Q().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);

            documentTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, chevron, null);
        }

        viewModel = d0_2.a(this).a(FolderDetailViewModel.class);

        // Cache the document types in the local database.
        DisposableBag.add(getRepository().getDocumentTypes()
                .l(l9.a_2.a())
                .m(this::storeDocuments, Throwable::printStackTrace)
        );

        // Observed with the view lifecycle owner, so the callback stops when the view is
        // destroyed. A missing id yields a null type, which makes saveFolder demand a choice.
        viewModel.getDocumentType(folder.getDocumentTypeId()).i(a0(), documentType -> {
            onDocumentTypeLoaded(binding, documentType);
        });

        nameInput.setText(folder.getName());

        binding.setEditMode(true);

        return binding.q();
    }

    @Override
    public void F0() {
        super.F0();

        // On resume the keyboard is hidden and the layout does not resize; onAttach uses
        // ADJUST_RESIZE instead, and this later call wins.
        if (q() != null) {
            q().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @OnClick
    void openChooseDocumentType() {
        UiActions.showFragment(ChooseDocumentTypeFragment.FACTORY.newInstance(documentType, false, this::onDocumentTypeChosen));
    }

    @OnClick
    void saveFolder() {
        // Checks run in order and stop at the first failure: empty name, then missing type, then
        // no network. Only one error is shown per tap.
        if (nameInput.getText().toString().isEmpty()) {
            nameInputLayout.setError(W(R.string.InputRequired));
        } else if (documentType == null) {
            documentTypeInputLayout.setError(W(R.string.InputRequired));
        } else if (q() != null && !networkUtils.isNetworkAvailable(q())) {
            new NoConnectionDialog(q()).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);

            // The name is sent as typed, with no trimming, so a name of only spaces passes the
            // empty check.
            DisposableBag.add(getRepository()
                    .updateFolder(folder.getId(), nameInput.getText().toString(), folder.getDocumentTypeId())
                    .f(l9.a_2.a())
                    .h(this::onFolderSaved, this::showError)
            );
        }
    }

    @Override
    public void u0(Context context) {
        super.u0(context);

        if (q() != null) {
            q().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void x0(Bundle savedInstanceState) {
        super.x0(savedInstanceState);

        // Injection must happen on create, before onCreateView reads the repository and network
        // helpers.
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public boolean showsToolbar() {
        return true;
    }
}
