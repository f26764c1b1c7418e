/*
 * Adapts a list of items that are both ContactInfo and ContactItem to document rows, and tracks a
 * selection mode and the ids of the selected items. Selection changes, whether from selectAll or
 * from the title listener registered with UiActions, report the new count through
 * UiActions.showProgress and rebind every row. Stable ids come from the hash of each item's id.
 */
package app.documents3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.binding.RowDocumentBinding
import listener.ClickListener
import app.contacts.ContactInfo
import app.contacts.ContactItem
import model.CornerPosition
import app.ui.UiActions

import de.galdaren.foxdox.document.list.DocumentListViewHolder
import de.foxdox.postbox.R

class DocumentListAdapter<T>(
    private val context: Context,
    private val onClickListener: ClickListener<ContactInfo>
) : RecyclerView.Adapter<DocumentListViewHolder<T>>() where T : ContactInfo, T : ContactItem {

    private var documents: List<T> = mutableListOf()
    private val selectedIds = mutableListOf<String>()
    private var selectionMode = false

    init {
        setHasStableIds(true)
    }

    private fun getItemAt(position: Int): T? {
        // Returns null for a position at or past the end, so binding and getItemId tolerate a
        // stale position.
        return documents.takeIf { itemCount > position }?.get(position)
    }

    /**
     * Uses the hash of the item's id so rows keep their identity across setDocuments; falls back
     * to the position when no item is found.
     */
    override fun getItemId(position: Int): Long =
        getItemAt(position)?.id?.hashCode()?.toLong() ?: position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentListViewHolder<T> {
        // Registered again each time a view holder is created; the callback toggles the id it is
        // given.
        UiActions.setTitleListener { id -> onToggleSelection(id) }

        val binding = DataBindingUtil.inflate<RowDocumentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_document_list,
            parent,
            false
        ).apply {
            setUnread(true)
        }

        return DocumentListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DocumentListViewHolder<T>, position: Int) {
        getItemAt(position)?.let { item ->
            holder.bind(
                context,
                item,
                selectionMode,
                selectedIds.contains(item.id),
                getCornerType(position),
                onClickListener
            )
        }
    }

    private fun getCornerType(position: Int): CornerPosition = when {
        // With three items, positions 0, 1 and 2 get TOP, NONE and BOTTOM; a single item gets
        // TOP_BOTTOM.
        position == 0 && position == itemCount - 1 -> CornerPosition.TOP_BOTTOM
        position == 0 -> CornerPosition.TOP
        position == itemCount - 1 -> CornerPosition.BOTTOM
        else -> CornerPosition.NONE
    }

    fun setSelectionMode(enabled: Boolean) {
        selectionMode = enabled
        // Leaving selection mode drops every selected id.
        if (!enabled) {
            selectedIds.clear()
        }
        notifyDataSetChanged()
    }

    fun setDocuments(documentList: List<T>) {
        documents = documentList
        notifyDataSetChanged()
    }

    fun getDocuments(): List<T> = documents

    /**
     * Returns the adapter's own list, so later selection changes show through it.
     */
    fun getSelectedIds(): List<String> = selectedIds

    fun getSelectedCount(): Int = selectedIds.size

    fun selectAll() {
        // Acts as a toggle: with 5 documents and 5 selected it clears them all; with 3 selected it
        // adds the 2 missing ids without duplicating any.
        if (documents.size == selectedIds.size) {
            selectedIds.clear()
        } else {
            documents.forEach {
                if (!selectedIds.contains(it.id)) selectedIds.add(it.id)
            }
        }
        UiActions.showProgress(getSelectedCount())
        notifyDataSetChanged()
    }

    private fun onToggleSelection(id: String) {
        if (!selectionMode) UiActions.hide()
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        UiActions.showProgress(selectedIds.size)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = documents.size
}
