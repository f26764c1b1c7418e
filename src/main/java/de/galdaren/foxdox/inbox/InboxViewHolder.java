/*
 * Renders one inbox row from a Message and routes its clicks. bind fills the data-binding
 * properties, sets a corner background, sets bold text for unread mail and reattaches listeners
 * that capture the current message. In selection mode a plain click sends the message id to
 * UiActions.setTitle, and outside it a plain click opens MessageDetailFragment; a long click or
 * checkbox tap always sends the id to setTitle.
 */
package de.galdaren.foxdox.inbox;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InboxRowBinding;
import model.CornerPosition;
import app.message.Message;
import app.ui.UiActions;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.foxdox.postbox.R;

class InboxViewHolder extends RecyclerView.ViewHolder {

    private InboxRowBinding binding;

    @BindView(R.id.row_inbox_list_checkbox) CheckBox checkBox;
    @BindView(R.id.row_inbox_list_title) TextView title;
    @BindView(R.id.row_inbox_list_subtitle) TextView subtitle;
    @BindView(R.id.row_inbox_list_date) TextView date;
    @BindView(R.id.row_inbox_list_image) ImageView image;

    /**
     * itemView is the binding's root, and ButterKnife fills the view fields from that same root.
     */
    InboxViewHolder(InboxRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        ButterKnife.bind(this, binding.getRoot());
    }

    private static void onItemClick(boolean selectionMode, final Message message, final View v) {
        if (selectionMode)
            UiActions.setTitle(message.getId());
        else
            UiActions.showFragment(MessageDetailFragment.Companion.newInstance(message));
    }
    /**
     * Returning true consumes the long press.
     */
    private static boolean onItemLongClick(final Message message, final View v) {
        UiActions.setTitle(message.getId());
        return true;
    }

    private static void onCheckBoxClick(final Message message, final View v) {
        UiActions.setTitle(message.getId());
    }

    void bind(Message message, boolean selectionMode, boolean selected, CornerPosition cornerPosition) {
        binding.setContact(message);
        // The selection-mode flag goes into the binding's selected property and the per-row
        // selected flag into starred.
        binding.setSelected(selectionMode);
        binding.setStarred(selected);
        binding.setSubtitle(message.formatListDate());
        binding.setImportant(message.isImportant());
        // Applies the bound values now instead of on the next frame, so the row is correct when it
        // is drawn.
        binding.executePendingBindings();

        switch (cornerPosition) {
            case TOP:
                itemView.setBackgroundResource(R.drawable.selector_rounded_top_corners);
                break;
            case BOTTOM:
                itemView.setBackgroundResource(R.drawable.selector_rounded_bottom_corners);
                break;
            case TOP_BOTTOM:
                itemView.setBackgroundResource(R.drawable.selector_rounded_corners);
                break;
            case NONE:
                itemView.setBackgroundResource(R.drawable.selector_list_view);
                break;
        }

        // Listeners are reset on every bind because holders are recycled; each lambda captures
        // this bind's message and flags.
        itemView.setOnClickListener(v -> InboxViewHolder.onItemClick(selectionMode, message, v));
        itemView.setOnLongClickListener(v -> InboxViewHolder.onItemLongClick(message, v));
        checkBox.setOnClickListener(v -> InboxViewHolder.onCheckBoxClick(message, v));

        image.setImageResource(message.isRead() ? R.drawable.ic_vector_mail_outline : R.drawable.ic_vector_mail);
        // Unread messages get bold title, subtitle and date along with the filled mail icon.
        final int style = message.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        title.setTypeface(Typeface.DEFAULT, style);
        subtitle.setTypeface(Typeface.DEFAULT, style);
        date.setTypeface(Typeface.DEFAULT, style);
    }
}
