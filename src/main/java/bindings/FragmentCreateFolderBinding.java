/*
 * Binds three values of the create folder form to its views with data binding's dirty-flag scheme.
 * Each setter stores its value, sets its bit under the binding's lock and requests a rebind.
 * executeBindings takes and clears the bits in one step and updates only the views whose bits were
 * set. The constructor maps the layout's views once and marks every bit dirty, so the first pass
 * binds all three.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import app.document2.DocumentSortKey;
import de.foxdox.postbox.R;

/**
 * Binding of fragment_create_folder: the chosen document type fills the document type field,
 * loading shows the progress bar, and the edit mode (the edit folder form) hides the parent folder
 * field.
 */
public class FragmentCreateFolderBinding extends ViewDataBinding {
    /**
     * Gives each view id its slot in the array mapBindings fills; slots 1 to 3 come from here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_create_folder_document_type_input, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.fragment_create_folder_parent_folder_input_layout, 3);
    }

    @NonNull
    public final TextInputEditText documentTypeInput;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View parentFolderInputLayout;

    @Nullable
    private DocumentSortKey documentType;
    private boolean loading;
    private boolean editMode;
    /** 0x1 document type, 0x2 loading, 0x4 edit mode; all bits set at first so the first pass binds all. */
    private long dirtyFlags = 0x7L;

    public FragmentCreateFolderBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the array size: slot 0 plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentCreateFolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields, so values change only through the setters.
        super(bindingComponent, root, 0);
        this.documentTypeInput = (TextInputEditText) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        this.parentFolderInputLayout = (View) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // dirtyFlags already starts at 0x7; this call schedules the first pass.
        invalidateAll();
    }

    @NonNull
    public static FragmentCreateFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_create_folder, root, attachToRoot);
    }

    public void setDocumentType(@Nullable DocumentSortKey documentType) {
        this.documentType = documentType;
        // The flag is set under the same lock executeBindings reads and clears it with.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Schedules executeBindings rather than running it at once, so setters called together can
        // share one pass.
        requestRebind();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Clearing inside the lock means a setter running during the view updates marks its
            // bit for the next pass instead of losing it.
            dirtyFlags = 0;
        }
        if ((flags & 0x1L) != 0) {
            // A null type clears the text.
            documentTypeInput.setText(documentType != null ? documentType.getSortName() : null);
        }
        if ((flags & 0x2L) != 0) {
            // GONE, so the hidden bar takes no space.
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if ((flags & 0x4L) != 0) {
            // Edit mode hides the parent folder field; otherwise it shows.
            parentFolderInputLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until a pass has cleared all bits.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x7L;
        }
        requestRebind();
    }
}
