package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.contacts.ContactInfo;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

/**
 * Binding for the bottom sheet header: title, subtitle and chevron are recomputed only for the
 * variables whose dirty bits are set.
 */
public class BottomSheetImageBinding extends DocumentDetailBottomSheetHeaderBinding {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image view is looked up by id only; it gets no binding expression, so it sits
        // outside the dirty-bit logic.
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_image, 4);
    }


    // views

    @NonNull

    private final ConstraintLayout root;

    // variables

    private long dirtyFlags = -1L;


    public BottomSheetImageBinding(DataBindingComponent bindingComponent, View root) {
        // Five binding slots: root at 0, title 1, subtitle 2, chevron 3, image 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setEditable(boolean editable) {
        mEditable = editable;
            synchronized (this) {
                // Bit 0x2 covers the subtitle visibility, which is recomputed when the 0x12 mask
                // hits.
                dirtyFlags |= 2;
    }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ContactInfo viewModel) {
        mViewModel = viewModel;
            synchronized (this) {
                dirtyFlags |= 1;
    }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
            synchronized (this) {
                dirtyFlags |= 4;
    }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setDocumentName(@Nullable String documentName) {
        mDocumentName = documentName;
            synchronized (this) {
                dirtyFlags |= 8;
    }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // variables
        ContactInfo viewModel = mViewModel;
        boolean editable = mEditable;
        boolean favorite = mFavorite;
        String documentName = mDocumentName;
        // each bit in dirtyFlags marks a binding expression that has to be evaluated again
        String name;
        boolean shared;
        // 0x1d is the union of the masks for title (0x11), subtitle (0x19) and chevron (0x15), so
        // the view model is read once for all three.
        if ((0x1dL & dirtyFlags) != 0L) {
            name = (dirtyFlags & 0x11L) != 0L && viewModel != null ? viewModel.getName() : null;
            if (viewModel != null) {
                shared = viewModel.isShared();
            } else {
                shared = false;
            }
            if ((dirtyFlags & 0x19L) != 0L) {
                if (shared) {
                    // Bits 0x40 and 0x20 pick the shared or plain subtitle branch further down, so
                    // only one of the two strings is built.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x15L) != 0L) {
                dirtyFlags |= shared ? 4096L : 2048L;
            }
        } else {
            name = null;
            shared = false;
        }
        long editableDirty = dirtyFlags & 0x12L;
        int subtitleVisibility;
        if (editableDirty != 0L) {
            if (editableDirty != 0L) {
                dirtyFlags |= editable ? 256L : 128L;
            }
            if (editable) {
                subtitleVisibility = View.GONE;
            } else {
                subtitleVisibility = View.VISIBLE;
            }
        } else {
            // This value is never applied, because the visibility is set only when 0x12 is dirty.
            subtitleVisibility = 0;
        }
        // documentName is used as the format pattern and sharedBy as its single argument; a null
        // pattern throws in String.format.
        String sharedSubtitle = (0x40L & dirtyFlags) != 0L
                ? String.format(documentName, viewModel != null ? viewModel.getSharedBy() : null) : null;
        String plainSubtitle = (0x20L & dirtyFlags) != 0L && viewModel != null ? viewModel.getSubtitle() : null;
        String subtitle = (dirtyFlags & 0x19L) != 0L ? shared ? sharedSubtitle : plainSubtitle : null;
        long chevronDirty = dirtyFlags & 0x15L;
        int chevronVisibility;
        if (chevronDirty != 0L) {
            // A shared contact hides the chevron just like a favorite does, so a shared contact
            // never shows it.
            if (shared) {
                favorite = true;
            }
            if (chevronDirty != 0L) {
                dirtyFlags |= favorite ? 1024L : 512L;
            }
            chevronVisibility = favorite ? View.GONE : View.VISIBLE;
        } else {
            chevronVisibility = 0;
        }
        if ((0x11L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, name);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            this.chevronIcon.setVisibility(chevronVisibility);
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
            // 0x10 is the bit every mask includes, so the next pass refreshes all views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    private BottomSheetImageBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (FoxdoxImageView) bindings[4], (ImageView) bindings[3]);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.chevronIcon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills every view.
        invalidateAll();
    }
}
