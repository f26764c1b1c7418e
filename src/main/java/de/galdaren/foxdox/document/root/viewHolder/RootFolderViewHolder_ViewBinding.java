/*
 * Connects the folder row holder's thumbnail, corner layout and more icon, and routes more-icon
 * taps to addBottomSheetFragment through a debouncing listener. The more view is kept so unbind
 * can remove that listener before dropping the references. A binding may be unbound only once.
 */
package de.galdaren.foxdox.document.root.viewHolder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RootFolderViewHolder_ViewBinding implements Unbinder {
  private RootFolderViewHolder target;

  /**
   * Kept so unbind can detach the click listener, which holds a reference to the holder.
   */
  private View moreView;

  public RootFolderViewHolder_ViewBinding(final RootFolderViewHolder target, View source) {
    this.target = target;

    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.row_document_list_image_thumb, "field 'imageThumb'", FoxdoxImageView.class);
    target.roundedCornerLayout = Utils.findRequiredViewAsType(source, R.id.row_document_list_rounded_corner_layout, "field 'roundedCornerLayout'", RoundedCornerLayout.class);
    View view;
    // One lookup serves both the field and the click method; the description names both so a
    // missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.row_document_list_more, "field 'moreImage' and method 'addBottomSheetFragment'");
    target.moreImage = Utils.castView(view, R.id.row_document_list_more, "field 'moreImage'", ImageView.class);
    moreView = view;
    // ButterKnife's debouncing listener drops further taps that arrive right after one is handled,
    // so a double tap opens the sheet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBottomSheetFragment();
      }
    });
  }

  @Override
  public void unbind() {
    RootFolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageThumb = null;
    target.roundedCornerLayout = null;
    target.moreImage = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the unbound holder.
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
