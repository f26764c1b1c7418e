/*
 * Binds one file name to the text view of an upload bottom sheet. setFileName stores the name,
 * sets bit 0x1 under the object lock and requests a rebind; invalidateAll sets bit 0x2 for a full
 * rebind. executeBindings takes and clears the bits, then writes the name when either is set. The
 * other views are only located and handed to the base class.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.foxdox.postbox.R;

public class UploadBottomSheetBinding extends UploadBottomSheetBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without binding expressions, mapped to slots 2 to 8 of the bindings array; slot 0
        // is the root scroll view.
        sViewsWithIds.put(R.id.fragment_upload_header_layout, 2);
        sViewsWithIds.put(R.id.fragment_upload_bottom_sheet_image, 3);
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider, 4);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_upload_bottom_sheet_rename, 5);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_upload_bottom_sheet_rename_image, 6);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_upload_bottom_sheet_do_not_upload, 7);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_upload_bottom_sheet_do_not_upload_image, 8);
    }
    private final androidx.core.widget.NestedScrollView scrollView;
    /**
     * All bits set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public UploadBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private UploadBottomSheetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.fileNameView.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setFileName(String FileName) {
        this.mFileName = FileName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing in one locked step means a name set during this pass leaves bit 0x1
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fileName = mFileName;
        // 0x3 covers a new name and a full rebind; after construction the flags are 0x2, so the
        // first pass writes the name even if none was set, giving null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameView, fileName);
        }
    }
}
