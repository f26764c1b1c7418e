/*
 * Wires four views of InfoFragment to its open methods with click listeners and removes those
 * listeners in unbind. No fields of the fragment are assigned, so only the views are kept, and
 * each listener calls the fragment captured when binding.
 */
package de.galdaren.foxdox.info;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import de.foxdox.postbox.R;

public final class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  private View termsAndConditionsView;

  private View imprintView;

  private View privacyView;

  private View openSourceView;

  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the bound method, if the layout lacks this view.
    view = Utils.findRequiredView(source, R.id.fragment_info_terms_and_conditions, "method 'openTermsAndConditions'");
    termsAndConditionsView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so quick
    // repeats do not run the handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_imprint, "method 'openImprint'");
    imprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openImprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_privacy, "method 'openPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_info_opensource, "method 'openOpenSource'");
    openSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openOpenSource();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the views are touched, so a second unbind fails at the check above.
    target = null;

    // The listeners hold the fragment through the captured constructor parameter, so they must be
    // removed from the views to release it.
    termsAndConditionsView.setOnClickListener(null);
    termsAndConditionsView = null;
    imprintView.setOnClickListener(null);
    imprintView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    openSourceView.setOnClickListener(null);
    openSourceView = null;
  }
}
