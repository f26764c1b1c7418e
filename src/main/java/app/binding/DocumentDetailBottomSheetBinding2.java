/*
 * Binds a contact view model and a flag to a bottom sheet that embeds a header binding. Setters
 * mark bit 2 for the view model and bit 4 for the flag, and invalidateAll sets bit 8.
 * executeBindings hides the option rows when the contact is active, sets the favorite switch from
 * the contact, forwards both inputs to the header and then runs the header's own pass at once.
 * Pending-work checks and invalidation also cover the header, so both refresh together.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.contacts.ContactInfo;
import de.foxdox.postbox.R;

public class DocumentDetailBottomSheetBinding2 extends SharedDocumentBottomSheetBinding {

    private static final IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(16);
        // The header layout is included inside the view in slot 1, and its binding lands in slot
        // 7.
        sIncludes.setIncludes(1, new String[] { "layout_document_detail_bottom_sheet_header" }, new int[] { 7}, new int[] { R.layout.layout_document_detail_bottom_sheet_header});

        sViewsWithIds = new SparseIntArray();
        // These ids give the views without binding tags fixed slots from 8 to 15.
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_offline_layout_image, 9);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_offline_layout_text, 10);
        sViewsWithIds.put(R.id.divider2, 11);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_options_layout, 12);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_open_external_layout_image, 13);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_send_external_layout_image, 14);
        sViewsWithIds.put(R.id.fragment_document_detail_bottom_sheet_download_layout_image, 15);
    }


    // views

    @NonNull
    private final NestedScrollView scrollView;

    @NonNull

    private final ConstraintLayout root;

    // variables

    private long dirtyFlags = -1L;


    public DocumentDetailBottomSheetBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(ContactInfo viewModel) {
        mViewModel = viewModel;
            synchronized (this) {
                dirtyFlags |= 2;
    }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setFavorite(boolean sharedFlag) {
        // The value is stored as mSharedFlag and only forwarded to the header; this sheet's own
        // views do not read it.
        mSharedFlag = sharedFlag;
            synchronized (this) {
                dirtyFlags |= 4;
    }
        notifyPropertyChanged(16);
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
        boolean sharedFlag = mSharedFlag;
        // each bit in dirtyFlags marks a binding expression that has to be evaluated again
        long viewModelDirty = dirtyFlags & 0xaL;
        // Starts at 0, which is View.VISIBLE, and becomes GONE only for an active contact. For
        // example, isActive() true hides the edit, favorite, offline and share views.
        int optionsVisibility = 0;
        boolean favorite;
        if (viewModelDirty != 0L) {
            boolean shared;
            if (viewModel != null) {
                favorite = viewModel.isFavorite();
                shared = viewModel.isActive();
            } else {
                // With no view model the switch is unchecked and the options stay visible.
                favorite = false;
                shared = false;
            }
            if (viewModelDirty != 0L) {
                dirtyFlags |= shared ? 32L : 16L;
            }
            if (shared) {
                optionsVisibility = View.GONE;
            }
        } else {
            favorite = false;
        }
        long sharedFlagDirty = 0xcL & dirtyFlags;
        if ((dirtyFlags & 0xaL) != 0L) {
            // The header gets the same view model so its views follow the same contact.
            this.header.setViewModel(viewModel);
            this.editLayout.setVisibility(optionsVisibility);
            this.favoriteLayout.setVisibility(optionsVisibility);
            CompoundButtonBindingAdapter.setChecked(this.favoriteSwitch, favorite);
            this.offlineLayout.setVisibility(optionsVisibility);
            this.shareImage.setVisibility(optionsVisibility);
        }
        if (sharedFlagDirty != 0L) {
            this.header.setFavorite(sharedFlag);
        }

        // Runs the header's pending bindings now, inside this pass, instead of leaving them to a
        // separately scheduled one.
        ViewDataBinding.executeBindingsOn(this.header);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The sheet counts as pending while the header still has work, even when its own flags are
        // clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // The header is invalidated too, so a full refresh reaches its views as well.
        header.invalidateAll();
        requestRebind();
    }

    private DocumentDetailBottomSheetBinding2(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        // Slot 7 holds the header binding and slots 8 to 15 the views found by id; slots 2 to 6
        // are the tagged option views.
        super(bindingComponent, root, 1, (View) bindings[8], (View) bindings[11], (DocumentDetailBottomSheetHeaderBinding) bindings[7], (ConstraintLayout) bindings[6], (ImageView) bindings[15], (ConstraintLayout) bindings[2], (ImageView) bindings[9], (Switch) bindings[3], (TextView) bindings[10], (ConstraintLayout) bindings[4], (ImageView) bindings[13], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[5], (ImageView) bindings[14]);
        // Registers the header as a child of this binding, so its rebind requests go through this
        // one.
        setContainedBinding(header);
        this.editLayout.setTag(null);
        this.favoriteLayout.setTag(null);
        this.favoriteSwitch.setTag(null);
        this.offlineLayout.setTag(null);
        this.shareImage.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.root = (ConstraintLayout) bindings[1];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
