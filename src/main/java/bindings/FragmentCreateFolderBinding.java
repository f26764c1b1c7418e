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
 * Binding of fragment_create_folder: the chosen document type fills the document type field, and
 * loading shows the progress bar.
 */
public class FragmentCreateFolderBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.fragment_create_folder_document_type_input, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    @NonNull
    public final TextInputEditText documentTypeInput;
    @NonNull
    public final ProgressBar progressBar;

    @Nullable
    private DocumentSortKey documentType;
    private boolean loading;
    /** 0x1 document type, 0x2 loading; all bits set at first so the first pass binds both. */
    private long dirtyFlags = 0x3L;

    public FragmentCreateFolderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentCreateFolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.documentTypeInput = (TextInputEditText) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentCreateFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_create_folder, root, attachToRoot);
    }

    public void setDocumentType(@Nullable DocumentSortKey documentType) {
        this.documentType = documentType;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 0x1L) != 0) {
            documentTypeInput.setText(documentType != null ? documentType.getSortName() : null);
        }
        if ((flags & 0x2L) != 0) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x3L;
        }
        requestRebind();
    }
}
