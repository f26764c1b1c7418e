/*
 * Shows the merged root list in a RecyclerView, choosing one of three row holders for each item by
 * its runtime type. getItemViewType maps each item to a ViewType ordinal, onCreateViewHolder turns
 * that ordinal back into a holder, and onBindViewHolder binds according to the holder's class. All
 * three holders wrap the same row_document_list binding.
 */
package app.document.root

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDocumentBinding
import app.contacts.Contact
import app.contacts.EditableContact
import de.galdaren.foxdox.document.root.viewHolder.RootContactViewHolder
import de.galdaren.foxdox.document.root.viewHolder.RootFolderViewHolder
import de.galdaren.foxdox.document.root.viewHolder.RootSystemFolderViewHolder
import de.foxdox.postbox.R
import folders.Folder2
import folders.SystemFolder
import app.common.ViewType

class RootListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<EditableContact> = mutableListOf()

    /**
     * Positions past the end yield null. The callers then fall back to the position as id, pick
     * the folder view type, or skip binding.
     */
    private fun getItem(position: Int): EditableContact? {
        return if (itemCount > position) {
            items[position]
        } else {
            null
        }
    }

    fun setItems(value: List<EditableContact>) {
        // Copies the caller's list, so later changes to it do not show until the next setItems
        // call.
        items = ArrayList(value)
        // Rebinds every row with no item animations.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size


    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        item?.let {
            // Groups and other items are kept in separate id ranges
            val idHash = it.id.hashCode()
            return if (it.isGroup) {
                idHash.toLong()
            } else {
                (Int.MAX_VALUE - idHash).toLong()
            }
        }
        // Reached only when the position has no item.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is SystemFolder -> {
                ViewType.ROOT_VIEW_SYSTEM.ordinal
            }
            is Contact -> {
                ViewType.ROOT_VIEW_CONTACT.ordinal
            }
            else -> {
                // Anything that is neither a SystemFolder nor a Contact, including null, gets the
                // folder type. onBindViewHolder then casts it to Folder2.
                ViewType.ROOT_VIEW_FOLDER.ordinal
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            if (holder is RootFolderViewHolder) {
                holder.bind(context, it as Folder2)
            } else if (holder is RootSystemFolderViewHolder) {
                holder.bind(context, it as SystemFolder)
            } else if (holder is RootContactViewHolder) {
                holder.bind(it as Contact)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view = DataBindingUtil.inflate<RowDocumentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_document_list,
            parent, false
        )
        // The parameter named position receives the view type ordinal from getItemViewType, which
        // indexes ViewType.values() here.
        val viewType = ViewType.values()[position]
        return when (viewType) {
            ViewType.ROOT_VIEW_SYSTEM -> RootSystemFolderViewHolder(view)
            ViewType.ROOT_VIEW_CONTACT -> RootContactViewHolder(view)
            else -> RootFolderViewHolder(view)
        }
    }
}
