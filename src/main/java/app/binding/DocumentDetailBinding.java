/*
 * Binds two values to a document details screen: a LocalDocument supplies every text and
 * visibility in the attribute rows, and a DocumentWithAttributes goes to the editable details
 * layout. setDetails and setDocument store their value, set a dirty bit (0x1 or 0x2) under the
 * object lock and request a rebind. invalidateAll replaces the pending bits with 0x4, the
 * full-rebind bit. executeBindings takes and clears the bits in one locked step, derives the
 * strings from the details, and writes only the parts whose bit, or the full-rebind bit, is set.
 * Edit mode is switched off only on a full rebind.
 */
package app.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.galdaren.foxdox.ui.EditableDocumentDetailsLayout;
import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;

public class DocumentDetailBinding extends DocumentDetailBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Layout ids of views that carry no binding expression, mapped to slots 16 to 31 of the
     * bindings array; mapBindings fills the lower slots from the other views, with the root at
     * slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_scrollView, 16);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_image_view, 17);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_folder_label, 18);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_original_name_label, 19);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_created_label, 20);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_modified_label, 21);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_version_label, 22);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_size_label, 23);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_shared_label, 24);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_public_label, 25);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_offline_label, 26);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_audit_proof_label, 27);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_encrypted_label, 28);
        sViewsWithIds.put(de.foxdox.postbox.R.id.guideline, 29);
        sViewsWithIds.put(de.foxdox.postbox.R.id.divider5, 30);
        sViewsWithIds.put(de.foxdox.postbox.R.id.fragment_document_detail_short_cut_edit, 31);
    }
    private final RelativeLayout rootLayout;
    private final EditableDocumentDetailsLayout documentDetailsLayout;
    /**
     * Bit 0x1 marks new details, 0x2 a new document and 0x4 a full rebind; it starts with all bits
     * set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public DocumentDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 32 is the length of the bindings array, one slot for each index 0 to 31 used below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private DocumentDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked; most arguments are TextViews, so a swapped
        // pair still compiles and each cast must stay at the slot the base constructor expects in
        // that position.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[30]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[1]
            , (de.galdaren.foxdox.ui.FoxdoxImageView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[16]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[29]
            );
        // Clearing the tags removes the markers that were used to locate these views, leaving the
        // tags free for other use.
        this.attrCreated.setTag(null);
        this.attrDeleted.setTag(null);
        this.attrEncrypted.setTag(null);
        this.attrId.setTag(null);
        this.attrOwner.setTag(null);
        this.attrPages.setTag(null);
        this.attrPublic.setTag(null);
        this.attrShared.setTag(null);
        this.attrSize.setTag(null);
        this.attrVersion.setTag(null);
        this.attrVerified.setTag(null);
        this.auditProofAttributes.setTag(null);
        this.encryptedLabel.setTag(null);
        this.offlineLabel.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.documentDetailsLayout = (de.galdaren.foxdox.ui.EditableDocumentDetailsLayout) bindings[14];
        this.documentDetailsLayout.setTag(null);
        // Stores this binding on the root view, where data-binding lookups from that view find it.
        setRootTag(root);
        // Schedules the first pass with the full-rebind bit, so every view is written and edit
        // mode is set off once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x4 alone passes both the details mask 0x5
                // and the document mask 0x6.
                mDirtyFlags = 0x4L;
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
    public void setDetails(LocalDocument Details) {
        this.mDetails = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setDocument(DocumentWithAttributes Document) {
        this.mDocument = Document;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits together means a setter that runs while this pass writes
        // views leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the lock is released; a value newer than the snapshot is harmless, since its
        // setter also left a bit for another pass.
        LocalDocument details = mDetails;
        DocumentWithAttributes document = mDocument;
        // 0x5 selects a details change or a full rebind; for example flags of 0x2 from setDocument
        // alone give 0, so no text view is touched.
        long detailsDirty = dirtyFlags & 0x5L;
        boolean detailsAuditProof;
        String detailsPublicString;
        String detailsSharedString;
        String detailsOfflineString;
        String detailsEncryptedString;
        String detailsFolderName;
        String detailsCreated;
        String detailsModified;
        int shortCutVisibility;
        String detailsFormattedSize;
        String detailsOriginalName;
        String versionString;
        String pageCountString;
        int pageCountVisibility;
        if (detailsDirty != 0) {
            boolean detailsPublic;
            boolean detailsShared;
            boolean detailsHasShortCut;
            boolean detailsOffline;
            int detailsVersion;
            boolean detailsEncrypted;
            Integer detailsPageCount;
            // With null details every text is null, every flag false and the version 0, which the
            // steps below turn into No, 1 and a hidden page count.
            if (details != null) {
                detailsFolderName = details.getPhone();
                detailsCreated = details.getCreatedLabel();
                detailsPublic = details.isPublic();
                detailsAuditProof = details.isPrivate();
                detailsModified = details.getCompany();
                detailsShared = details.isActive();
                detailsHasShortCut = details.getSelectable();
                detailsOffline = details.isFavorite();
                detailsFormattedSize = details.getFormattedSize();
                detailsOriginalName = details.getOwner();
                detailsVersion = details.getVersion();
                detailsEncrypted = details.isVerified();
                detailsPageCount = details.getPages();
            } else {
                detailsFolderName = null;
                detailsCreated = null;
                detailsPublic = false;
                detailsAuditProof = false;
                detailsModified = null;
                detailsShared = false;
                detailsHasShortCut = false;
                detailsOffline = false;
                detailsFormattedSize = null;
                detailsOriginalName = null;
                detailsVersion = 0;
                detailsEncrypted = false;
                detailsPageCount = null;
            }
            if (detailsDirty != 0) {
                dirtyFlags |= detailsPublic ? 0x4000L : 0x2000L;
            }
            // These branch bits go into the local copy only; of them only 0x10000, the audit-proof
            // branch, is read again, to decide whether getEmail is called.
            if ((dirtyFlags & 0x5L) != 0) {
                if (detailsAuditProof) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= detailsShared ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= detailsHasShortCut ? 0x1000L : 0x800L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= detailsOffline ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= detailsEncrypted ? 0x400L : 0x200L;
            }
            // Yes and No are looked up in the string resources on every pass; for example a public
            // flag of true gives the Yes text in attrVersion.
            Resources publicResources = attrVersion.getResources();
            detailsPublicString = detailsPublic ? publicResources.getString(de.foxdox.postbox.R.string.Yes)
                    : publicResources.getString(de.foxdox.postbox.R.string.No);
            Resources sharedResources = attrVerified.getResources();
            detailsSharedString = detailsShared ? sharedResources.getString(de.foxdox.postbox.R.string.Yes)
                    : sharedResources.getString(de.foxdox.postbox.R.string.No);
            int gone = 8;
            // 0 and 8 are View.VISIBLE and View.GONE; this value goes to auditProofAttributes, so
            // that row shows only when getSelectable() is true.
            shortCutVisibility = detailsHasShortCut ? 0 : 8;
            Resources offlineResources = attrPages.getResources();
            detailsOfflineString = detailsOffline ? offlineResources.getString(de.foxdox.postbox.R.string.Yes)
                    : offlineResources.getString(de.foxdox.postbox.R.string.No);
            int pageCountHidden = 1;
            // the version is shown one-based
            detailsVersion++;
            detailsEncryptedString = detailsEncrypted ? attrEncrypted.getResources().getString(de.foxdox.postbox.R.string.Yes)
                    : attrEncrypted.getResources().getString(de.foxdox.postbox.R.string.No);
            // safeUnbox turns a null page count into 0, so missing pages give the text 0 and a
            // hidden row instead of an exception.
            int pageCount = ViewDataBinding.safeUnbox(detailsPageCount);
            // Worked example: a stored version of 0 becomes the text 1 and 4 becomes 5.
            versionString = Integer.toString(detailsVersion);
            pageCountString = Integer.toString(pageCount);
            // For example 3 pages give the text 3 and VISIBLE, while 0 or null pages give 0 and
            // GONE.
            if (pageCount >= 1) {
                pageCountHidden = 0;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= pageCountHidden != 0 ? 0x100L : 0x80L;
            }
            // Used for both attrShared and attrSize, so the two views appear or vanish together.
            pageCountVisibility = pageCountHidden == 0 ? 0 : gone;
        } else {
            detailsEncryptedString = null;
            detailsPublicString = null;
            detailsFolderName = null;
            detailsCreated = null;
            detailsOfflineString = null;
            detailsSharedString = null;
            detailsAuditProof = false;
            detailsModified = null;
            pageCountVisibility = 0;
            shortCutVisibility = 0;
            detailsFormattedSize = null;
            detailsOriginalName = null;
            versionString = null;
            pageCountString = null;
        }
        long documentDirty = dirtyFlags & 0x6L;
        // The audit-proof info is read only when the audit-proof branch bit was set, so
        // non-audit-proof documents never read the proof date (getEmail).
        String auditProofText = (dirtyFlags & 0x10000L) != 0 && details != null ? details.getEmail() : null;
        // With a details change, a document that is not audit-proof shows No and an audit-proof
        // one shows the getEmail value, which may itself be null; null details count as not
        // audit-proof and show No.
        long detailsChanged = 0x5L & dirtyFlags;
        if (detailsChanged != 0) {
            if (!detailsAuditProof) {
                auditProofText = attrCreated.getResources().getString(de.foxdox.postbox.R.string.No);
            }
        } else {
            auditProofText = null;
        }
        // One guard covers all text and visibility writes, so any details change rewrites every
        // row even if only one value differs.
        if (detailsChanged != 0) {
            TextViewBindingAdapter.setText(attrCreated, auditProofText);
            TextViewBindingAdapter.setText(attrDeleted, detailsCreated);
            TextViewBindingAdapter.setText(attrEncrypted, detailsEncryptedString);
            TextViewBindingAdapter.setText(attrId, detailsFolderName);
            TextViewBindingAdapter.setText(attrOwner, detailsModified);
            TextViewBindingAdapter.setText(attrPages, detailsOfflineString);
            TextViewBindingAdapter.setText(attrPublic, detailsOriginalName);
            attrShared.setVisibility(pageCountVisibility);
            TextViewBindingAdapter.setText(attrSize, pageCountString);
            attrSize.setVisibility(pageCountVisibility);
            TextViewBindingAdapter.setText(attrVersion, detailsPublicString);
            TextViewBindingAdapter.setText(attrVerified, detailsSharedString);
            auditProofAttributes.setVisibility(shortCutVisibility);
            TextViewBindingAdapter.setText(encryptedLabel, detailsFormattedSize);
            TextViewBindingAdapter.setText(offlineLabel, versionString);
        }
        if (documentDirty != 0) {
            documentDetailsLayout.setDocumentWithAttributes(document);
        }
        // Only the full-rebind bit resets edit mode, so setDocument and setDetails alone leave an
        // edit in progress as it is.
        if ((dirtyFlags & 0x4L) != 0) {
            documentDetailsLayout.setEditMode(false);
        }
    }
}
