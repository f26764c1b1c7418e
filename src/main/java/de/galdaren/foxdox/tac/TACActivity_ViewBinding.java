/*
 * Looks up the activity's toolbar and coordinator layout in the given root view and stores them in
 * the activity's fields; unbind clears both fields again.
 */
package de.galdaren.foxdox.tac;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.foxdox.postbox.R;

/**
 * Binds the toolbar and coordinator of TACActivity from activity_tac.
 */
public class TACActivity_ViewBinding implements Unbinder {
  private TACActivity target;

  public TACActivity_ViewBinding(TACActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.activity_coordinator, "field 'coordinator'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TACActivity target = this.target;
    // A second unbind finds target already null and throws, so a binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.coordinator = null;
  }
}
