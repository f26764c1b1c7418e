/*
 * Connects the contact row holder's thumbnail and rounded-corner fields to views looked up by id
 * in the row view, and nulls them again on unbind. ButterKnife's required lookups throw if a view
 * is missing or has another type, so the layout must contain both ids.
 */
package de.galdaren.foxdox.document.root.viewHolder;

import android.view.View;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import butterknife.internal.Utils;

public final class RootContactViewHolder_ViewBinding implements Unbinder {
  private RootContactViewHolder target;

  public RootContactViewHolder_ViewBinding(RootContactViewHolder target, View source) {
    this.target = target;

    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.row_document_list_image_thumb, "field 'imageThumb'", FoxdoxImageView.class);
    target.roundedCornerLayout = Utils.findRequiredViewAsType(source, R.id.row_document_list_rounded_corner_layout, "field 'roundedCornerLayout'", RoundedCornerLayout.class);
  }

  @Override
  public void unbind() {
    RootContactViewHolder target = this.target;
    // The target is nulled just below, so a second unbind on the same binding object throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageThumb = null;
    target.roundedCornerLayout = null;
  }
}
