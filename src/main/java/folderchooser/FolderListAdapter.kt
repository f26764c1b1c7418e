/*
 * Shows the chooser's mixed list of folders and contacts in a RecyclerView. Every row inflates the
 * same layout, and the view type picks a contact holder or a folder holder. setItems replaces the
 * list with a copy and redraws every row, and stable ids come from each item's id hash.
 */
package folderchooser

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDocumentBinding
import app.common.ViewType
import app.contacts.Contact
import app.contacts.EditableContact
import folders.Folder2
import listener.ClickListener
import de.galdaren.foxdox.document.root.viewHolder.RootContactViewHolder
import de.galdaren.foxdox.folder.choose.ChooseFolderViewHolder
import de.foxdox.postbox.R

class FolderListAdapter(
    private val context: Context,
    private val clickListener: ClickListener<EditableContact>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<EditableContact> = ArrayList()

    /**
     * Stable ids must be enabled before the adapter is attached, which setting them in the
     * constructor ensures.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Returns null past the end instead of throwing.
     */
    private fun itemAt(position: Int): EditableContact? {
        return if (itemCount > position) {
            items[position]
        } else {
            null
        }
    }

    fun setItems(value: List<EditableContact>) {
        items = ArrayList(value)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        val item: EditableContact? = itemAt(position)
        // Example: a missing item, or an item with a null id, at position 3 gets id 3.
        val id = item?.id?.hashCode() ?: position
        return id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item: EditableContact? = itemAt(position)
        // Anything that is not a Contact, including a missing item, is shown as a folder.
        return if (item is Contact) {
            ViewType.ROOT_VIEW_CONTACT.ordinal
        } else {
            ViewType.ROOT_VIEW_FOLDER.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: EditableContact? = itemAt(position)
        if (item != null) {
            // The holder chosen in onCreateViewHolder decides the cast, so an item's class must
            // match its view type.
            if (holder is ChooseFolderViewHolder) {
                holder.bind(context, item as Folder2, clickListener)
            } else if (holder is RootContactViewHolder) {
                holder.bind(item as Contact, clickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val v = DataBindingUtil.inflate<RowDocumentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_document_list, parent, false
        )

        // The ordinal from getItemViewType is turned back into a ViewType here, so both must use
        // the same enum. Every type other than ROOT_VIEW_CONTACT gets a folder holder.
        val type = ViewType.values()[viewType]
        return when (type) {
            ViewType.ROOT_VIEW_CONTACT -> {
                RootContactViewHolder(v)
            }
            else -> ChooseFolderViewHolder(v)
        }
    }
}
