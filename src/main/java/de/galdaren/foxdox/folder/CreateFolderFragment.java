/*
 * Screen for creating a folder from a name, a document type and a parent folder. On view creation
 * it fetches document types from the client and stores them through
 * EditFolderViewModel.saveFolderTree. The view model's folder and document-type LiveData then fill
 * the parent and type, but only where nothing is set yet. The chooser fragments write the user's
 * picks back through setParentFolder and setDocumentType. The create button validates the fields
 * in order, checks the network and calls the client. Success inserts the new folder into the view
 * model and shows a snackbar; an error is shown on the matching input. While attached, the window
 * resizes for the keyboard instead of staying fixed.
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

import androidx.lifecycle.ViewModelProviders;

import bindings.FragmentCreateFolderBinding;
import app.document2.DocumentSortKey;
import app.documents.ChooseDocumentTypeFragment;
import app.documents2.DocumentTypeWithAttributes;
import app.ui.EventBusFacade;
import app.ui.SnackbarManager;
import app.ui.UiActions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import navigation.AnimationBuilder;

import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import de.foxdox.postbox.R;

import app.dialogs.NoInternetDialog;

import app.ui2.BaseFragment;

import errors.ErrorCode;
import io.reactivex.android.schedulers.AndroidSchedulers;

import folders.Folder2;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CreateFolderFragment extends BaseFragment {
    @BindView(R.id.fragment_create_folder_folder_name_input)
    TextInputEditText input;
    @BindView(R.id.fragment_create_folder_folder_name_input_layout)
    TextInputLayout inputLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fragment_create_folder_parent_folder_input_layout)
    TextInputLayout parentFolderInputLayout;
    @BindView(R.id.fragment_create_folder_parent_folder_input)
    TextInputEditText parentFolderInput;
    @BindView(R.id.fragment_create_folder_document_type_input_layout)
    TextInputLayout documentTypeInputLayout;
    @BindView(R.id.fragment_create_folder_document_type_input)
    TextInputEditText documentTypeInput;

    /**
     * Required by createFolder; set by the type chooser, or by the view model when still null or
     * has an empty sort name.
     */
    private DocumentSortKey documentType;
    /**
     * Parent for the new folder; set by newInstance or the chooser, otherwise by the first folder
     * the view model emits.
     */
    private Folder2 parentFolder;
    /**
     * Last non-null folder emitted by the view model; passed to the parent chooser as its
     * preselection, and not changed by the chooser's callback.
     */
    private Folder2 selectedParentFolder;
    private EditFolderViewModel viewModel;
    private FragmentCreateFolderBinding binding;

    /**
     * The parent may be null, in which case the view model's first folder is used.
     */
    public static CreateFolderFragment newInstance(Folder2 parentFolder) {
        CreateFolderFragment fragment = new CreateFolderFragment();
        fragment.setInitialParentFolder(parentFolder);
        return fragment;
    }

    /**
     * The progress bar is always hidden. A FoxdoxException with
     * MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED marks the parent field; any other
     * FoxdoxException marks the name field. If no activity is attached, a FoxdoxException shows no
     * message at all. Any other throwable shows the generic error on the name field.
     */
    private void showError(Throwable throwable) {
        progressBar.setVisibility(View.GONE);
        if (throwable instanceof FoxdoxException) {
            FoxdoxException foxdoxException = ((FoxdoxException) throwable);
            if (getActivity() != null) {
                if (foxdoxException.getError() == ErrorCode.MODIFICATION_TO_PROVIDER_FOLDER_NOT_ALLOWED) {
                    parentFolderInputLayout.setError(foxdoxException.getErrorMessage(getActivity()));
                } else {
                    inputLayout.setError(foxdoxException.getErrorMessage(getActivity()));
                }
            }
        } else {
            inputLayout.setError(getString(R.string.ErrorOccurred));
        }
    }

    /**
     * Callback for the type chooser; only stores the choice that createFolder sends.
     */
    private void setDocumentType(DocumentSortKey documentType) {
        this.documentType = documentType;
    }

    private void setParentFolder(Folder2 parentFolder) {
        this.parentFolder = parentFolder;
    }

    /**
     * An existing choice wins. Example: the user picked type A, then the view model emits B, so A
     * is kept. The current type is pushed to the binding either way.
     */
    private void onDocumentTypeLoaded(DocumentSortKey messageEvent) {
        if (documentType == null || documentType.getSortName().isEmpty()) {
            this.documentType = messageEvent;
        }
        binding.setDocumentType(this.documentType);
    }

    private void setInitialParentFolder(Folder2 folder) {
        parentFolder = folder;
    }

    /**
     * The input shows parentFolder's name, not the emitted folder's. Example: initial parent P,
     * emission Q sets the preselection to Q while the field still shows P. A null emission changes
     * nothing.
     */
    private void onParentFolderLoaded(Folder2 folder) {
        if (parentFolder == null) {
            parentFolder = folder;
        }
        if (folder != null) {
            selectedParentFolder = folder;
            parentFolderInput.setText(parentFolder.getName());
            parentFolderInputLayout.setError(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading starts false, so the binding does not show a loading state before a request is
        // made.
        binding = FragmentCreateFolderBinding.inflate(inflater, container, false);
        binding.setLoading(false);
        View view = binding.getRoot();
        ButterKnife.bind(this, view);
        // Sets the screen's info title and clears any error left by a previous screen.
        UiActions.showInfo(getString(R.string.NewFolder));
        UiActions.showError(null);

        // This must run before the fetch below, because onFoldersLoaded uses the viewModel field
        // that observeViewModel assigns.
        observeViewModel();
        // The subscription is handed to EventBusFacade; fetch errors are only printed, and the
        // screen still works with whatever the view model already holds.
        EventBusFacade.post(getClient().getDocumentTypes().observeOn(AndroidSchedulers.mainThread()).subscribe(this::onFoldersLoaded, Throwable::printStackTrace));

        Drawable chevronDrawable = ContextCompat.getDrawable(inflater.getContext(), R.drawable.ic_vector_chevron_right);
        if (chevronDrawable != null) {
            // mutate keeps the colour filter from tinting other users of the same drawable
            // resource; the one tinted instance is then set on both inputs.
            chevronDrawable.mutate().setColorFilter(getResources().getColor(R.color.textColorSecondary), PorterDuff.Mode.SRC_IN);
            documentTypeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
            parentFolderInput.setCompoundDrawablesWithIntrinsicBounds(null, null, chevronDrawable, null);
        }

        return view;
    }

    /**
     * Runs on the main thread via observeOn; the view model insert makes the new folder visible to
     * other observers.
     */
    private void onFolderCreated(Folder2 folder) {
        progressBar.setVisibility(View.GONE);
        viewModel.insertFolder(folder);
        SnackbarManager.showTextSnackbar(getString(R.string.FolderCreated));
        UiActions.showSnackbarAnimated(1);
    }

    /**
     * Declares Exception because it serves as an RxJava Consumer, whose accept may throw.
     */
    private void onFoldersLoaded(List<DocumentTypeWithAttributes> folders) throws Exception {
        viewModel.saveFolderTree(folders);
    }

    private void observeViewModel() {
        // Scoped to this fragment; the observers use the view lifecycle, so they stop when the
        // view is destroyed and not only when the fragment is.
        viewModel = ViewModelProviders.of(this).get(EditFolderViewModel.class);
        viewModel.getFolders().observe(getViewLifecycleOwner(), this::onParentFolderLoaded);
        viewModel.getDocumentTypes().observe(getViewLifecycleOwner(), this::onDocumentTypeLoaded);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            // Guarded because onCreateView, which creates the view model, may never have run.
            viewModel.removeObserver(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // Restores the adjust-nothing mode that onAttach replaced with adjust-resize; the
            // keyboard stays hidden in both.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public AnimationBuilder getEnterAnimation() {
        // enter_start plays when the screen enters and pop_exit_start when it is popped; 0 means
        // no animation for the other two transitions.
        return AnimationBuilder.newBuilder().customAnimations(R.anim.enter_start, 0, 0, R.anim.pop_exit_start).build();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_create_folder_bottom_bar_create_folder)
    void createFolder() {
        // Validation order: name first, then type, then parent; each failure marks only its own field.
        if (input.getText().toString().isEmpty()) {
            inputLayout.setError(getString(R.string.InputRequired));
        } else if (documentType == null) {
            documentTypeInputLayout.setError(getString(R.string.InputRequired));
        } else if (parentFolder == null) {
            parentFolderInputLayout.setError(getString(R.string.InputRequired));
        } else {
            // The network check runs only with an activity attached; without one the request is
            // sent directly.
            if (getActivity() != null && !getClient().isNetworkAvailable(getActivity())) {
                new NoInternetDialog(getActivity()).show();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // The name is sent exactly as typed. The progress bar stays visible until
                // onFolderCreated or showError hides it.
                EventBusFacade.post(getClient().createFolder(parentFolder.getId(), input.getText().toString(), documentType.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFolderCreated, this::showError));
            }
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
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    @SuppressWarnings("unused")
    @OnTextChanged(value = R.id.fragment_create_folder_folder_name_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void inputChanged() {
        // Clears the name error after every edit, so a "required" error disappears once the user
        // types.
        inputLayout.setError(null);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_create_folder_document_type_input)
    void openChooseDocumentType() {
        // The chooser receives the current type and writes the pick back through setDocumentType.
        UiActions.showFragment(ChooseDocumentTypeFragment.FACTORY.newInstance(documentType, false, m -> setDocumentType(m)));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fragment_create_folder_parent_folder_input)
    void openParentFolderChooser() {
        // The chooser is preselected with the view model's last folder and writes the pick back
        // through setParentFolder.
        UiActions.showFragment(ChooseFolderFragment.newInstance(parentFolder -> setParentFolder(parentFolder), selectedParentFolder, getString(R.string.CreateFolderParentFolder), 0));
    }

    @Override
    public int getNavigationIcon() {
        return R.drawable.ic_vector_close;
    }

    @Override
    public boolean showsBackButton() {
        return true;
    }
}
