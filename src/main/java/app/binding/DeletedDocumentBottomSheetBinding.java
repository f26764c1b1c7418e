/*
 * Declares the view handles and variables for the bottom sheet of a deleted document, and creates
 * it from the fragment_document_detail_bottom_sheet_deleted_document layout. A caller inflates
 * through one of the static inflate methods, which pass the layout id to the data binding runtime.
 * The runtime returns a concrete binding, and that binding receives the views it found through the
 * protected constructor. Values come in through setViewModel and setDeletedFlag, and the concrete
 * binding copies them to its views and to the embedded header binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import de.foxdox.postbox.R;

public abstract class DeletedDocumentBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final DocumentDetailBottomSheetHeaderBinding header;
    @NonNull
    public final ConstraintLayout deletePermanentlyLayout;
    @NonNull
    public final ImageView deletePermanentlyImage;
    @NonNull
    public final ConstraintLayout restoreLayout;
    @NonNull
    public final ImageView restoreImage;
    /**
     * These hold the last values passed to the setters. They are protected so that the
     * implementing subclass can read them while it rebinds.
     */
    protected ContactInfo mViewModel;
    protected boolean mDeletedFlag;

    protected DeletedDocumentBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , DocumentDetailBottomSheetHeaderBinding header
        , ConstraintLayout deletePermanentlyLayout
        , ImageView deletePermanentlyImage
        , ConstraintLayout restoreLayout
        , ImageView restoreImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each view arrives already looked up, and the final fields are never reassigned after
        // construction.
        this.divider = divider;
        this.header = header;
        this.deletePermanentlyLayout = deletePermanentlyLayout;
        this.deletePermanentlyImage = deletePermanentlyImage;
        this.restoreLayout = restoreLayout;
        this.restoreImage = restoreImage;
    }

    public abstract void setViewModel(ContactInfo viewModel);

    public abstract void setDeletedFlag(boolean deletedFlag);

    public static DeletedDocumentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component, which may be null, so callers do not need
        // a component of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DeletedDocumentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // When attachToRoot is true and root is non-null, the binding is built from the view just
        // added to root; otherwise it is built from the new, detached tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_document_detail_bottom_sheet_deleted_document, root, attachToRoot, bindingComponent);
    }

}
