/*
 * Binds a FoxdoxListFragment's list-screen views from a root view: the refresh container, the
 * list, the progress indicator, and the no-connection and empty-state layouts with their text and
 * image. unbind nulls them again. Every lookup is required, so a layout that lacks any of these
 * ids fails when the binding is built rather than later when a field is used.
 */
package de.galdaren.foxdox.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.foxdox.postbox.R;

public class FoxdoxListFragment_ViewBinding implements Unbinder {
  private FoxdoxListFragment target;

  public FoxdoxListFragment_ViewBinding(FoxdoxListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // class, and names the field in the error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_progress, "field 'progressBar'", ProgressBar.class);
    target.noConnectionLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_no_connection_constraint_layout, "field 'noConnectionLayout'", ConstraintLayout.class);
    target.noConnectionTextView = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_no_connection_text_view, "field 'noConnectionTextView'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_empty_text, "field 'emptyText'", TextView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.fragment_document_list_empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FoxdoxListFragment target = this.target;
    // This guards against a double unbind: after the first call target is null, so any further
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used up before the fragment's fields are
    // released.
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.noConnectionLayout = null;
    target.noConnectionTextView = null;
    target.emptyLayout = null;
    target.emptyText = null;
    target.emptyImage = null;
  }
}
