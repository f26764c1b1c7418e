/*
 * Pushes the inbox detail variables into the views. Each setter stores its value, sets one dirty
 * bit and requests a rebind: subject sets 0x1, details 0x2 and expanded 0x4, while 0x8 means
 * rebind everything. executeBindings then reads the stored values and updates only the views whose
 * bits are set. The subject variable fills the subject view, and three fields of the message fill
 * three text views. The message body and expanded together decide whether the progress bar shows.
 */
package app.binding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.message.Message;
import de.foxdox.postbox.R;

public class FragmentInboxDetailBindingImpl extends FragmentInboxDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only three views are found by ID, in slots 6 to 8. The other six come from binding tags,
    // which the constructor clears afterwards.
    sViewsWithIds.put(R.id.fragment_inbox_details_content, 6);
    sViewsWithIds.put(R.id.fragment_inbox_details_documents_container, 7);
    sViewsWithIds.put(R.id.fragment_inbox_details_documents_container_child, 8);
  }

  public FragmentInboxDetailBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragmentInboxDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ProgressBar) bindings[5]
    );
    this.coordinatorLayout.setTag(null);
    this.subjectView.setTag(null);
    this.senderView.setTag(null);
    this.dateView.setTag(null);
    this.recipientsView.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    // The first pass writes every view, because 0x8 is part of every mask that executeBindings
    // tests.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setSubject(@Nullable String subject) {
    this.mSubject = subject;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.mExpanded = expanded;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public void setDetails(@Nullable Message details) {
    this.mDetails = details;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Takes and zeroes the flags together, so a setter that runs during this pass schedules
      // another pass rather than being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String subject = mSubject;
    app.message.Message details = mDetails;
    boolean expanded = mExpanded;
    Spannable detailsFormattedBody = null;
    java.lang.String detailsSender = null;
    java.lang.String detailsSubject = null;
    java.lang.String detailsBodyHtml = null;
    boolean detailsBodyHtmlIsEmpty = false;
    boolean notExpanded = false;
    boolean detailsBodyHtmlIsEmptyNotExpanded = false;
    int progressBarVisibility = 0;

    // 0xe covers details, expanded and rebind-all, which are the inputs to the progress bar's
    // visibility.
    if ((dirtyFlags & 0xeL) != 0) {

      // Sender, subject and formatted body are read only when details or rebind-all changed. A
      // change to expanded alone leaves them null, which does no harm because their views are
      // written only under the same 0xa mask.
      if ((dirtyFlags & 0xaL) != 0) {
        if (details != null) {
          // read details.getSender()
          detailsSender = details.getSender();
          // read details.getSubject()
          detailsSubject = details.getSubject();
          // read details.getFormattedBody()
          detailsFormattedBody = details.getFormattedBody();
        }
      }
      if (details != null) {
        // read details.getBodyHtml()
        detailsBodyHtml = details.getBodyHtml();
      }
      // A null body, or null details, leaves detailsBodyHtmlIsEmpty false. The code therefore
      // treats a missing body the same as a non-empty one.
      if (detailsBodyHtml != null) {
        // read details.getBodyHtml().isEmpty()
        detailsBodyHtmlIsEmpty = detailsBodyHtml.isEmpty();
      }
      if ((dirtyFlags & 0xeL) != 0) {
        if (detailsBodyHtmlIsEmpty) {
          dirtyFlags |= 0x80L;
        } else {
          dirtyFlags |= 0x40L;
        }
      }
    }
    // The value of !expanded is needed only when the body is empty. Otherwise the conditional
    // below yields false without reading it.
    if ((dirtyFlags & 0x80L) != 0) {
      // read !expanded
      notExpanded = !expanded;
    }
    if ((dirtyFlags & 0xeL) != 0) {

      // read details.getBodyHtml().isEmpty() ? !expanded : false
      detailsBodyHtmlIsEmptyNotExpanded = ((detailsBodyHtmlIsEmpty) ? (notExpanded) : (false));
      if ((dirtyFlags & 0xeL) != 0) {
        if (detailsBodyHtmlIsEmptyNotExpanded) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }

      // Example: an empty body "" with expanded false gives VISIBLE. The same body with expanded
      // true gives GONE, as does any non-empty or null body.
      progressBarVisibility = ((detailsBodyHtmlIsEmptyNotExpanded) ? (android.view.View.VISIBLE)
          : (android.view.View.GONE));
    }
    // 0x9 is subject or rebind-all. subjectView follows the subject variable, not
    // details.getSubject().
    if ((dirtyFlags & 0x9L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subjectView, subject);
    }
    // The three views are written together from details, so with null details all three receive
    // null.
    if ((dirtyFlags & 0xaL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter
          .setText(this.senderView, detailsFormattedBody);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateView, detailsSubject);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.recipientsView, detailsSender);
    }
    if ((dirtyFlags & 0xeL) != 0) {

      this.progressBar.setVisibility(progressBarVisibility);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
