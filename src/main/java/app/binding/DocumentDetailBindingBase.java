/*
 * Data binding class for the fragment_document_detail layout. It holds a final reference to each
 * view of the layout and two layout variables, a LocalDocument and a DocumentWithAttributes. The
 * concrete subclass implements setDetails and setDocument and writes these values into the views.
 * inflate builds an instance from the layout resource with the default binding component, which is
 * how callers get one. The views are fixed after construction; only the two variables change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.ui.FoxdoxImageView;

/**
 * Binding of fragment_document_detail: a document's stored details and its attributes. The views
 * the layout tags are named as DocumentDetailBinding fills them, the others after their ids.
 */
public abstract class DocumentDetailBindingBase extends ViewDataBinding {
  @NonNull
  public final View divider5;

  @NonNull
  public final TextView fragmentDocumentDetailAuditProofLabel;

  @NonNull
  public final TextView attrCreated;

  @NonNull
  public final TextView fragmentDocumentDetailCreatedLabel;

  @NonNull
  public final TextView attrDeleted;

  @NonNull
  public final TextView fragmentDocumentDetailEncryptedLabel;

  @NonNull
  public final TextView attrEncrypted;

  @NonNull
  public final TextView fragmentDocumentDetailFolderLabel;

  @NonNull
  public final TextView attrId;

  @NonNull
  public final FoxdoxImageView fragmentDocumentDetailImageView;

  @NonNull
  public final TextView fragmentDocumentDetailModifiedLabel;

  @NonNull
  public final TextView attrOwner;

  @NonNull
  public final TextView fragmentDocumentDetailOfflineLabel;

  @NonNull
  public final TextView attrPages;

  @NonNull
  public final TextView fragmentDocumentDetailOriginalNameLabel;

  @NonNull
  public final TextView attrPublic;

  @NonNull
  public final TextView attrShared;

  @NonNull
  public final TextView attrSize;

  @NonNull
  public final TextView fragmentDocumentDetailPublicLabel;

  @NonNull
  public final TextView attrVersion;

  @NonNull
  public final NestedScrollView fragmentDocumentDetailScrollView;

  @NonNull
  public final TextView fragmentDocumentDetailSharedLabel;

  @NonNull
  public final TextView attrVerified;

  /**
   * A container of views rather than a single text field, so its children can be shown or hidden
   * as a group.
   */
  @NonNull
  public final LinearLayout auditProofAttributes;

  @NonNull
  public final ImageView fragmentDocumentDetailShortCutEdit;

  @NonNull
  public final TextView fragmentDocumentDetailSizeLabel;

  @NonNull
  public final TextView encryptedLabel;

  @NonNull
  public final TextView fragmentDocumentDetailVersionLabel;

  @NonNull
  public final TextView offlineLabel;

  /**
   * A layout guideline that only positions other views and shows no data.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Layout variable set through setDetails; it stays null until a value is passed.
   */
  protected LocalDocument mDetails;

  /**
   * Layout variable set through setDocument; it stays null until a value is passed, and null is an
   * accepted value.
   */
  protected DocumentWithAttributes mDocument;

  /**
   * Only the concrete binding calls this constructor, passing the views found in the inflated
   * layout. The parameters follow the same order as the fields, so a reordered argument would
   * silently put one view into another's field. _localFieldCount is the number of observable
   * fields the base class tracks for this binding.
   */
  protected DocumentDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View divider5,
      TextView fragmentDocumentDetailAuditProofLabel,
      TextView attrCreated,
      TextView fragmentDocumentDetailCreatedLabel,
      TextView attrDeleted,
      TextView fragmentDocumentDetailEncryptedLabel,
      TextView attrEncrypted,
      TextView fragmentDocumentDetailFolderLabel,
      TextView attrId,
      FoxdoxImageView fragmentDocumentDetailImageView,
      TextView fragmentDocumentDetailModifiedLabel,
      TextView attrOwner,
      TextView fragmentDocumentDetailOfflineLabel,
      TextView attrPages,
      TextView fragmentDocumentDetailOriginalNameLabel,
      TextView attrPublic,
      TextView attrShared,
      TextView attrSize,
      TextView fragmentDocumentDetailPublicLabel,
      TextView attrVersion,
      NestedScrollView fragmentDocumentDetailScrollView,
      TextView fragmentDocumentDetailSharedLabel,
      TextView attrVerified,
      LinearLayout auditProofAttributes,
      ImageView fragmentDocumentDetailShortCutEdit,
      TextView fragmentDocumentDetailSizeLabel,
      TextView encryptedLabel,
      TextView fragmentDocumentDetailVersionLabel,
      TextView offlineLabel,
      Guideline guideline) {
    // The base class must be set up before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider5 = divider5;
    this.fragmentDocumentDetailAuditProofLabel = fragmentDocumentDetailAuditProofLabel;
    this.attrCreated = attrCreated;
    this.fragmentDocumentDetailCreatedLabel = fragmentDocumentDetailCreatedLabel;
    this.attrDeleted = attrDeleted;
    this.fragmentDocumentDetailEncryptedLabel = fragmentDocumentDetailEncryptedLabel;
    this.attrEncrypted = attrEncrypted;
    this.fragmentDocumentDetailFolderLabel = fragmentDocumentDetailFolderLabel;
    this.attrId = attrId;
    this.fragmentDocumentDetailImageView = fragmentDocumentDetailImageView;
    this.fragmentDocumentDetailModifiedLabel = fragmentDocumentDetailModifiedLabel;
    this.attrOwner = attrOwner;
    this.fragmentDocumentDetailOfflineLabel = fragmentDocumentDetailOfflineLabel;
    this.attrPages = attrPages;
    this.fragmentDocumentDetailOriginalNameLabel = fragmentDocumentDetailOriginalNameLabel;
    this.attrPublic = attrPublic;
    this.attrShared = attrShared;
    this.attrSize = attrSize;
    this.fragmentDocumentDetailPublicLabel = fragmentDocumentDetailPublicLabel;
    this.attrVersion = attrVersion;
    this.fragmentDocumentDetailScrollView = fragmentDocumentDetailScrollView;
    this.fragmentDocumentDetailSharedLabel = fragmentDocumentDetailSharedLabel;
    this.attrVerified = attrVerified;
    this.auditProofAttributes = auditProofAttributes;
    this.fragmentDocumentDetailShortCutEdit = fragmentDocumentDetailShortCutEdit;
    this.fragmentDocumentDetailSizeLabel = fragmentDocumentDetailSizeLabel;
    this.encryptedLabel = encryptedLabel;
    this.fragmentDocumentDetailVersionLabel = fragmentDocumentDetailVersionLabel;
    this.offlineLabel = offlineLabel;
    this.guideline = guideline;
  }

  /**
   * Implemented by the concrete binding, which stores the value in mDetails for its views; null is
   * allowed.
   */
  public abstract void setDetails(@Nullable LocalDocument details);

  /**
   * Implemented by the concrete binding, which stores the value in mDocument; null is allowed.
   */
  public abstract void setDocument(@Nullable DocumentWithAttributes document);

  @NonNull
  public static DocumentDetailBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout parameters and may be null.
    return ViewDataBinding.<DocumentDetailBindingBase>inflateInternal(inflater, R.layout.fragment_document_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
