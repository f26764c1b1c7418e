/*
 * A RecyclerView list adapter of document types that the user can pick from. Each row gets a
 * corner position from its place in the list, so the rows together form one rounded block. The row
 * matching the type given at creation is marked as selected. The click listener is passed to every
 * row. DIFF lets submitted lists update only the rows that changed.
 */
package app.documents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.RowChooserBinding
import app.document2.DocumentSortKey
import listener.ClickListener
import model.CornerPosition

/**
 * Rows of document types to choose from; the type given at creation is shown as selected.
 */
class ChooseDocumentTypeAdapter(
    private val context: Context,
    private val selectedType: DocumentSortKey?,
    private val onClickListener: ClickListener<DocumentSortKey>
) : ListAdapter<DocumentSortKey, DocumentTypeViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentTypeViewHolder =
        DocumentTypeViewHolder(RowChooserBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: DocumentTypeViewHolder, position: Int) {
        // Single row gives TOP_BOTTOM. With three rows: 0 is TOP, 1 is NONE, 2 is BOTTOM. The
        // single-row case must be tested first, since it also satisfies position == 0.
        val corner = when {
            position == 0 && position == itemCount - 1 -> CornerPosition.TOP_BOTTOM
            position == 0 -> CornerPosition.TOP
            position == itemCount - 1 -> CornerPosition.BOTTOM
            else -> CornerPosition.NONE
        }
        val type = getItem(position)
        // == is Kotlin equals, so the selected mark depends on DocumentSortKey's equality; a null
        // selectedType marks no row.
        holder.bind(type, type == selectedType, onClickListener, corner)
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<DocumentSortKey>() {
            override fun areItemsTheSame(oldItem: DocumentSortKey, newItem: DocumentSortKey) = oldItem.id == newItem.id
            // Only sortName is compared, so a change to another field of the same id does not
            // rebind that row.
            override fun areContentsTheSame(oldItem: DocumentSortKey, newItem: DocumentSortKey) =
                oldItem.sortName == newItem.sortName
        }
    }
}
