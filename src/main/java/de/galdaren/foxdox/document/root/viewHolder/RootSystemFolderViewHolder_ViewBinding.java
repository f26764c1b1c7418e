/*
 * Connects the system-folder holder's title, thumbnail and corner layout by id. No listeners are
 * attached, so unbind only nulls the three fields. bind recolours the title, so the row layout
 * must have that id.
 */
package de.galdaren.foxdox.document.root.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import butterknife.internal.Utils;

public class RootSystemFolderViewHolder_ViewBinding implements Unbinder {
  private RootSystemFolderViewHolder target;

  public RootSystemFolderViewHolder_ViewBinding(RootSystemFolderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.row_document_list_name, "field 'title'", TextView.class);
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.row_document_list_image_thumb, "field 'imageThumb'", FoxdoxImageView.class);
    target.roundedCornerLayout = Utils.findRequiredViewAsType(source, R.id.row_document_list_rounded_corner_layout, "field 'roundedCornerLayout'", RoundedCornerLayout.class);
  }

  @Override
  public void unbind() {
    RootSystemFolderViewHolder target = this.target;
    // The target reference is cleared on the first call, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageThumb = null;
    target.roundedCornerLayout = null;
  }
}
