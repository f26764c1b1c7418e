/*
 * Binds the document detail bottom sheet: an included header at the top, followed by rows of
 * actions whose visibility and switch states follow a ContactInfo view model. Four setters
 * (viewModel, favorite, editable and documentName) each store a value, set their own dirty bit and
 * request a rebind. executeBindings clears the bits under the lock and applies only the affected
 * parts. Every variable is forwarded to the header binding, and the view model also decides which
 * rows show: a Folder2 model shows one row and hides five, and any other model gets the reverse.
 * The header's own bindings run at the end of the same pass, after all its variables have been
 * set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.contacts.ContactInfo;

public class DocumentDetailBottomSheetBindingImpl extends DocumentDetailBottomSheetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 48 slots: 0 is the NestedScrollView root, 1 the ConstraintLayout inside it, 2
        // to 9 the tagged views of the layout, 10 the included header, and 11 to 47 the views
        // found by id below.
        sIncludes = new ViewDataBinding.IncludedLayouts(48);
        // The header layout is included inside slot 1. Its binding lands in slot 10, which the
        // constructor casts to DocumentDetailBottomSheetHeaderBinding.
        sIncludes.setIncludes(1, new String[] {"layout_document_detail_bottom_sheet_header"}, new int[] {10}, new int[] {de.foxdox.postbox.R.layout.layout_document_detail_bottom_sheet_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider, 11);
        sViewsWithIds.put(de.foxdox.postbox.R.id.group0, 12);
        sViewsWithIds.put(de.foxdox.postbox.R.id.group1, 13);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_edit_layout, 14);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_edit_layout_image, 15);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_favorite_layout_image, 16);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_favorite_layout_text, 17);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_offline_layout_image, 18);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_offline_layout_text, 19);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_audit_proof_layout, 20);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_audit_proof_image, 21);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_audit_proof_text, 22);
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider2, 23);
        sViewsWithIds.put(de.foxdox.postbox.R.id.group2, 24);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_share_layout, 25);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_share_layout_image, 26);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_send_to_provider_layout_image, 27);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_publish_layout, 28);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_publish_layout_image, 29);
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider3, 30);
        sViewsWithIds.put(de.foxdox.postbox.R.id.group3, 31);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_new_version_layout, 32);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_new_version_layout_image, 33);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_manage_version_layout, 34);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_manage_version_layout_image, 35);
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider4, 36);
        sViewsWithIds.put(de.foxdox.postbox.R.id.group4, 37);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_open_external_layout_image, 38);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_send_external_layout_image, 39);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_move_layout, 40);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_move_layout_image, 41);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_download_layout_image, 42);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_delete_layout, 43);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_delete_layout_image, 44);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_delete_layout_text, 45);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_decrypt_layout, 46);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_bottom_sheet_decrypt_layout_image, 47);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public DocumentDetailBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * The bindings array comes from mapBindings, and each slot is cast to the view type expected
     * at that constructor position.
     */
    private DocumentDetailBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (View) bindings[11]
            , (View) bindings[23]
            , (View) bindings[30]
            , (View) bindings[36]
            , (ImageView) bindings[21]
            , (ConstraintLayout) bindings[20]
            , (TextView) bindings[22]
            , (DocumentDetailBottomSheetHeaderBinding) bindings[10]
            , (ConstraintLayout) bindings[46]
            , (ImageView) bindings[47]
            , (ConstraintLayout) bindings[43]
            , (ImageView) bindings[44]
            , (TextView) bindings[45]
            , (ConstraintLayout) bindings[9]
            , (ImageView) bindings[42]
            , (ConstraintLayout) bindings[14]
            , (ImageView) bindings[15]
            , (ConstraintLayout) bindings[2]
            , (ImageView) bindings[16]
            , (Switch) bindings[3]
            , (TextView) bindings[17]
            , (ConstraintLayout) bindings[34]
            , (ImageView) bindings[35]
            , (ConstraintLayout) bindings[40]
            , (ImageView) bindings[41]
            , (ConstraintLayout) bindings[32]
            , (ImageView) bindings[33]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[18]
            , (Switch) bindings[5]
            , (TextView) bindings[19]
            , (ConstraintLayout) bindings[7]
            , (ImageView) bindings[38]
            , (ConstraintLayout) bindings[28]
            , (ImageView) bindings[29]
            , (NestedScrollView) bindings[0]
            , (ConstraintLayout) bindings[8]
            , (ImageView) bindings[39]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[27]
            , (ConstraintLayout) bindings[25]
            , (ImageView) bindings[26]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[24]
            , (ConstraintLayout) bindings[31]
            , (ConstraintLayout) bindings[37]
            );
        // Registers this binding as the header's container, so the header's rebind requests are
        // routed through this binding.
        setContainedBinding(this.includedRow);
        // mapBindings located these views by the tags written into the layout. Clearing the tags
        // afterwards leaves them free for other use.
        this.row4Layout.setTag(null);
        this.row6Layout.setTag(null);
        this.publicSwitch.setTag(null);
        this.row11Layout.setTag(null);
        this.offlineSwitch.setTag(null);
        this.row13Layout.setTag(null);
        this.scrollView.setTag(null);
        this.row16Layout.setTag(null);
        this.row17Layout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Sets the flags to 0x20, so the first executeBindings pushes every value into the header
        // and the rows.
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
        if (includedRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 on its own selects every block in executeBindings, because each mask there
            // (0x22, 0x24, 0x28, 0x30) includes it.
            mDirtyFlags = 0x20L;
        }
        includedRow.invalidateAll();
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
     * Sets the binding variable {@code favorite} to {@code favorite}
     *
     * @param favorite The variable value to set
     */
    public void setFavorite(boolean favorite) {
        // The value is stored in mActive. executeBindings uses it only to set the header's
        // favorite variable under bit 0x4.
        this.mActive = favorite;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Sets the binding variable {@code editable} to {@code editable}
     *
     * @param editable The variable value to set
     */
    @Override
    public void setEditable(boolean editable) {
        this.mEditable = editable;
        synchronized(this) {
            // Bit 0x10 is editable. It is forwarded only to the header.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Sets the binding variable {@code documentName} to {@code documentName}
     *
     * @param documentName The variable value to set
     */
    @Override
    public void setDocumentName(@Nullable String documentName) {
        // executeBindings uses the document name only for the header, under bit 0x8.
        this.mDocumentName = documentName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter called while binding then
            // marks a fresh change for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ContactInfo viewModel = this.mViewModel;
        boolean favorite = this.mActive;
        java.lang.String documentName = this.mDocumentName;
        boolean editable = this.mEditable;
        // 0x22 means viewModel changed or a full rebind. The row and switch updates below use the
        // same mask, so the zero and false defaults of the else branch are never applied to any
        // view.
        long viewModelDirtyFlags = dirtyFlags & 0x22L;
        // viewModel.isFolder() ? View.GONE : View.VISIBLE
        int viewModelIsFolderViewGONEViewVISIBLE = 0;
        // viewModel.isFavorite()
        boolean viewModelIsFavorite;
        // viewModel.isOffline()
        boolean viewModelIsOffline;
        // viewModel.isFolder() ? View.VISIBLE : View.GONE
        int viewModelIsFolderViewVISIBLEViewGONE;

        if (viewModelDirtyFlags != 0) {
            boolean viewModelIsFolder;
            // A null view model is treated as a non-folder with both switches off: row6Layout is
            // hidden, and the five rows that hide for folders stay visible.
            if (viewModel != null) {
                viewModelIsFavorite = viewModel.isFavorite();
                // a document's offline flag is its isFavorite (the Document table's isOffline column)
                viewModelIsOffline = viewModel.isFavorite();
                // Folder status comes from the model's runtime type, not from a property of the
                // view model.
                viewModelIsFolder = viewModel instanceof folders.Folder2;
            } else {
                viewModelIsFavorite = false;
                viewModelIsOffline = false;
                viewModelIsFolder = false;
            }
            if (viewModelDirtyFlags != 0) {
                if (viewModelIsFolder) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            viewModelIsFolderViewGONEViewVISIBLE = ((viewModelIsFolder) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            viewModelIsFolderViewVISIBLEViewGONE = ((viewModelIsFolder) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        } else {
            viewModelIsFolderViewVISIBLEViewGONE = 0;
            viewModelIsFavorite = false;
            viewModelIsOffline = false;
        }
        // 0x30 means editable (0x10) changed or everything is invalidated.
        if ((dirtyFlags & 0x30L) != 0) {
            // The editable flag is passed only to the header; no row here reads it.
            this.includedRow.setEditable(editable);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The header receives the same view model that drives the rows below.
            this.includedRow.setViewModel(viewModel);
            // Worked case: for a Folder2 model, row4Layout, row11Layout, row13Layout, row16Layout
            // and row17Layout get GONE and row6Layout gets VISIBLE. For any other model, or null,
            // it is the opposite.
            this.row4Layout.setVisibility(viewModelIsFolderViewGONEViewVISIBLE);
            this.row6Layout.setVisibility(viewModelIsFolderViewVISIBLEViewGONE);
            // CompoundButtonBindingAdapter.setChecked changes the switch only when its state
            // differs, so an unchanged value does not fire the switch's checked-change listener.
            CompoundButtonBindingAdapter.setChecked(this.publicSwitch, viewModelIsFavorite);
            this.row11Layout.setVisibility(viewModelIsFolderViewGONEViewVISIBLE);
            CompoundButtonBindingAdapter.setChecked(this.offlineSwitch, viewModelIsOffline);
            this.row13Layout.setVisibility(viewModelIsFolderViewGONEViewVISIBLE);
            this.row16Layout.setVisibility(viewModelIsFolderViewGONEViewVISIBLE);
            this.row17Layout.setVisibility(viewModelIsFolderViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // 0x24 means favorite changed or a full rebind.
            this.includedRow.setFavorite(favorite);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // 0x28 means documentName changed or a full rebind. A null name is passed on as it is.
            this.includedRow.setDocumentName(documentName);
        }
        // Runs the header's own bindings last, so it renders all four values set above in this
        // same pass.
        executeBindingsOn(includedRow);
    }
    /**
     * Dirty bits: 0x2 viewModel, 0x4 favorite, 0x8 documentName, 0x10 editable, 0x20 full rebind.
     * Field initializers run before the constructor body wherever the field is declared, so
     * invalidateAll in the constructor always overwrites this all-ones start value with 0x20.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
