/*
 * Binds TACFragment's progress bar, interaction container and web view from the root view, and
 * sends taps on the accept and logout buttons to the fragment's methods through debouncing click
 * listeners. The button views are kept in fields only so that unbind can detach their listeners.
 * Unbind clears every field and listener and throws if called a second time.
 */
package de.galdaren.foxdox.tac;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.foxdox.postbox.R;

/**
 * Binds the terms web view, progress and the accept / logout buttons of TACFragment.
 */
public class TACFragment_ViewBinding implements Unbinder {
  private TACFragment target;

  private View acceptView;

  private View logoutView;

  public TACFragment_ViewBinding(final TACFragment target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.userInteractionContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tac_user_interaction_container, "field 'userInteractionContainer'", RelativeLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // The accept button gets no field on the fragment; only its click is bound, so the view is
    // held here for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_tac_accept, "method 'acceptTermsAndCondition'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.acceptTermsAndCondition();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_tac_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TACFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.userInteractionContainer = null;
    target.webView = null;

    // Each listener holds the fragment, so it is removed before the button reference is dropped;
    // otherwise the button would keep a reference to the fragment.
    acceptView.setOnClickListener(null);
    acceptView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
