/*
 * Abstract binding for the inbox detail screen. It holds references to the views of
 * fragment_inbox_detail and declares three variables: a subject string, an expanded flag and a
 * Message. Each variable is kept in a protected field and has an abstract setter. The static
 * inflate methods create the layout and return it typed as this class. The subclass updates the
 * views when a variable changes.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.message.Message;
import de.foxdox.postbox.R;

public abstract class FragmentInboxDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView subjectView;

  @NonNull
  public final LinearLayout documentsContainer;

  @NonNull
  public final LinearLayout documentsContainerChild;

  @NonNull
  public final TextView senderView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView recipientsView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Read by the subclass's binding pass. It is separate from the subject carried inside the
   * Message.
   */
  protected String mSubject;

  protected boolean mExpanded;

  protected Message mDetails;

  protected FragmentInboxDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, CoordinatorLayout coordinatorLayout, TextView subjectView,
      LinearLayout documentsContainer, LinearLayout documentsContainerChild,
      TextView senderView, TextView dateView, TextView recipientsView, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.subjectView = subjectView;
    this.documentsContainer = documentsContainer;
    this.documentsContainerChild = documentsContainerChild;
    this.senderView = senderView;
    this.dateView = dateView;
    this.recipientsView = recipientsView;
    this.progressBar = progressBar;
  }

  public abstract void setSubject(@Nullable String subject);

  public abstract void setExpanded(boolean expanded);

  /**
   * Accepts null. The subclass then writes null into the text views fed from the message.
   */
  public abstract void setDetails(@Nullable Message details);

  @NonNull
  public static FragmentInboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes on the default binding component, so any component registered through DataBindingUtil
    // applies to this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows the LayoutInflater rules: when it is true the new layout is added to
    // root, and root supplies the layout parameters either way.
    return ViewDataBinding.<FragmentInboxDetailBinding>inflateInternal(inflater, R.layout.fragment_inbox_detail, root, attachToRoot, component);
  }
}
