/*
 * Connects a MainActivity's view fields to the views found under a given root, and later releases
 * them. The constructor looks up each view by resource id and casts it to the field's type. unbind
 * nulls the same seven fields so the activity no longer holds those views. A binding object can be
 * unbound only once.
 */
package de.galdaren.foxdox;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.android.material.appbar.AppBarLayout;

import de.foxdox.postbox.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Every lookup here is required: a missing id or a view of another class makes the library
    // helper throw rather than leave the field null, and the quoted field name goes into the error
    // message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.offlineLayout = Utils.findRequiredViewAsType(source, R.id.offline_layout, "field 'offlineLayout'", LinearLayout.class);
    target.offlineImageView = Utils.findRequiredViewAsType(source, R.id.offline_layout_image, "field 'offlineImageView'", ImageView.class);
    target.statusMessageText = Utils.findRequiredViewAsType(source, R.id.status_message_text, "field 'statusMessageText'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.bottomNavigation = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.offlineLayout = null;
    target.offlineImageView = null;
    target.statusMessageText = null;
  }
}
