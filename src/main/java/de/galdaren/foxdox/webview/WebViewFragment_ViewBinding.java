/*
 * Binds the web view layout onto WebViewFragment's fields and routes taps on the navigation button
 * to onComplete, ignoring rapid repeat taps. The button is both a field and a click source, so it
 * is also kept here as a plain View, which lets unbind detach its listener. Unbind clears all five
 * fields and throws on a second call.
 */
package de.galdaren.foxdox.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.foxdox.postbox.R;

/**
 * Binds the web view screen (fragment_webview) for WebViewFragment and its subclasses; the bottom
 * bar's navigation button completes the page.
 */
public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  private View navigationButtonView;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    // One lookup serves both bindings; castView then checks that the found view is a TextView
    // before it is assigned to the field.
    view = Utils.findRequiredView(source, R.id.navigationButton, "field 'navigationButton' and method 'onComplete'");
    target.navigationButton = Utils.castView(view, R.id.navigationButton, "field 'navigationButton'", TextView.class);
    navigationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onComplete();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
    target.navigationButton = null;
    target.progress = null;
    target.toolbar = null;
    target.webView = null;

    // The listener holds the fragment, so it is removed before the reference is dropped.
    navigationButtonView.setOnClickListener(null);
    navigationButtonView = null;
  }
}
