/*
 * Concrete binding for the deleted-document bottom sheet. It maps the inflated views into fixed
 * slots, keeps a bit set of the variables that changed, and on each rebind pushes only the changed
 * values into the embedded header binding. A setter stores the value, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the lock, calls the
 * matching header setters, and then runs the header in the same pass, so the header's views show
 * the values just pushed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import de.foxdox.postbox.R;

public class DeletedDocumentBottomSheetBindingImpl extends DeletedDocumentBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot table has eight entries: 0 is the root scroll view, 1 the root layout, 2 the
        // included header binding, and 3 to 7 the views found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The header layout is included inside slot 1, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, new String[]{"layout_document_detail_bottom_sheet_header"}, new int[]{2}, new int[]{R.layout.layout_document_detail_bottom_sheet_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_restore_document, 4);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_restore_document_image, 5);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_delete_permanently, 6);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_delete_permanently_image, 7);
    }
    @NonNull
    private final NestedScrollView mRootScrollView;
    @NonNull
    private final ConstraintLayout mRootLayout;
    /**
     * Dirty bits: 0x2 means viewModel changed and 0x8 means everything must be rebound. The -1
     * start value is overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    public DeletedDocumentBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DeletedDocumentBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[3]
            , (DocumentDetailBottomSheetHeaderBinding) bindings[2]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[5]
            );
        // Registers this binding as the header's container, so the header's rebind requests are
        // routed through this binding.
        setContainedBinding(this.header);
        this.mRootScrollView = (NestedScrollView) bindings[0];
        // mapBindings finds bound views by tags written into the layout. Clearing those tags
        // afterwards leaves the views' tags free for other use.
        this.mRootScrollView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[1];
        this.mRootLayout.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags can be clear while the header still has pending work, so both
        // are checked.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x8 on its own already selects every step in
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    /**
     * Sets the binding variable {@code viewModel} to {@code viewModel}
     *
     * @param viewModel The variable value to set
     */
    @Override
    public void setViewModel(@Nullable ContactInfo viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Sets the binding variable {@code deletedFlag} to {@code deletedFlag}
     *
     * @param deletedFlag The variable value to set
     */
    @Override
    public void setDeletedFlag(boolean deletedFlag) {
        this.mDeletedFlag = deletedFlag;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter called during binding then
            // marks a fresh change instead of having it wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        ContactInfo viewModel = mViewModel;

        // 0xa is 0x2 | 0x8. Right after construction the flags are 0x8; a setViewModel makes them
        // 0xa, and both blocks run. A later setViewModel on its own gives 0x2, so only the view
        // model is pushed.
        if ((dirtyFlags & 0xaL) != 0) {
            this.header.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // These values are constants, so they are pushed only on a full invalidate.
            this.header.setEditable(true);
            this.header.setFavorite(true);
        }
        // Runs the header's own pending bindings now, after its variables were set above.
        executeBindingsOn(header);
    }
}
