/*
 * Looks up the five row views by id in source and stores them in the holder's fields; unbind drops
 * those references again.
 */
package de.galdaren.foxdox.inbox;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import de.foxdox.postbox.R;

public class InboxViewHolder_ViewBinding implements Unbinder {
  private InboxViewHolder target;

  public InboxViewHolder_ViewBinding(InboxViewHolder target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the field named in the
    // message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_inbox_list_checkbox, "field 'checkBox'", CheckBox.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.row_inbox_list_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.row_inbox_list_subtitle, "field 'subtitle'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.row_inbox_list_date, "field 'date'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.row_inbox_list_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    InboxViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw instead of running twice.
    this.target = null;

    target.checkBox = null;
    target.title = null;
    target.subtitle = null;
    target.date = null;
    target.image = null;
  }
}
