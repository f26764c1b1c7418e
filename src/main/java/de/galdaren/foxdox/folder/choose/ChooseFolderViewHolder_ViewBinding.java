/*
 * Looks up the row's thumbnail view by id and assigns it to the holder's imageThumb field. unbind
 * clears that field and throws if called again.
 */
package de.galdaren.foxdox.folder.choose;

import android.view.View;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.foxdox.postbox.R;

import butterknife.internal.Utils;

public final class ChooseFolderViewHolder_ViewBinding implements Unbinder {
  private ChooseFolderViewHolder target;

  public ChooseFolderViewHolder_ViewBinding(ChooseFolderViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id.
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.row_document_list_image_thumb, "field 'imageThumb'", FoxdoxImageView.class);
  }

  @Override
  public void unbind() {
    ChooseFolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageThumb = null;
  }
}
