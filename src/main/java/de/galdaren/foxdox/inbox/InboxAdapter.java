/*
 * Shows Message rows in a RecyclerView and keeps a multi-select state as a list of message ids.
 * onBindViewHolder hands each holder the message, the selection-mode flag, whether its id is
 * selected and a corner style. The methods that change items or selection redraw every row, and
 * the ones that change selection report the selected count through UiActions.showProgress.
 */
package de.galdaren.foxdox.inbox;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.InboxRowBinding;
import model.CornerPosition;
import app.message.Message;
import app.ui.UiActions;

import java.util.ArrayList;
import java.util.List;

public class InboxAdapter extends RecyclerView.Adapter<InboxViewHolder> {

    private List<Message> items = new ArrayList<>();
    private boolean selectionMode = false;
    private List<String> selectedIds = new ArrayList<>();

    InboxAdapter() {
        super();
        // Stable ids come from getItemId, so rows keep their identity across notifyDataSetChanged.
        setHasStableIds(true);
    }

    private Message getItem(final int position) {
        if (items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * With 3 items, position 0 gets TOP, 1 gets NONE and 2 gets BOTTOM; a single item gets
     * TOP_BOTTOM.
     */
    private CornerPosition getCornerStyle(final int position) {
        if (position == 0 && position == getItemCount() - 1)
            return CornerPosition.TOP_BOTTOM;
        else if (position == 0)
            return CornerPosition.TOP;
        else if (position == getItemCount() - 1)
            return CornerPosition.BOTTOM;
        else
            return CornerPosition.NONE;
    }

    /**
     * Flips the id's membership, then reports the new count and redraws all rows so the checkboxes
     * follow.
     */
    private void toggleSelection(final String id) {
        if (!selectionMode)
            UiActions.hide();

        if (selectedIds.contains(id))
            selectedIds.remove(id);
        else
            selectedIds.add(id);
        UiActions.showProgress(selectedIds.size());
        notifyDataSetChanged();
    }

    int getSelectedCount() {
        if (selectedIds != null)
            return selectedIds.size();
        else
            return 0;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller skip the redraw.
     */
    List<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(InboxViewHolder holder, int position) {
        Message message = getItem(position);
        if (message != null)
            holder.bind(message, selectionMode, selectedIds.contains(message.getId()), getCornerStyle(position));
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    /**
     * Uses the hashCode of the message id; a position past the end falls back to the position
     * itself.
     */
    @Override
    public long getItemId(final int position) {
        Message message = getItem(position);
        if (message != null)
            return message.getId().hashCode();
        else
            return position;
    }

    @Override
    public InboxViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Registers toggleSelection with UiActions on every holder creation, so each String id the
        // listener receives toggles that message's selection.
        UiActions.setTitleListener(s -> toggleSelection(s));
        final InboxRowBinding binding = InboxRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new InboxViewHolder(binding);
    }

    void setSelectionMode(final boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * messages must not be null because addAll is called on it; 5 messages give
     * notifyItemRangeInserted(0, 5) after the clear has been announced.
     */
    void setItems(final List<Message> messages) {
        items.clear();
        notifyDataSetChanged();
        items.addAll(messages);
        notifyItemRangeInserted(0, items.size());
    }

    /**
     * Toggles everything: with 4 items and 1 selected it adds the 3 missing ids, and a second
     * call, seeing 4 of 4, clears them.
     */
    void selectAll() {
        if (items.size() == selectedIds.size()) {
            selectedIds.clear();
        } else {
            for (Message message : items) {
                if (!selectedIds.contains(message.getId())) {
                    selectedIds.add(message.getId());
                }
            }
        }
        UiActions.showProgress(getSelectedCount());
        notifyDataSetChanged();
    }

}
