/*
 * Fills a recycled list row from a Folder2. ButterKnife assigns the thumbnail view once, when the
 * holder is built. Each bind call then pushes the folder and a localized label into the data
 * binding and applies them at once. It also picks a background drawable from the folder's corner
 * position and sends row clicks to the given listener.
 */
package de.galdaren.foxdox.folder.choose

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDocumentBinding
import butterknife.BindView
import butterknife.ButterKnife
import app.contacts.EditableContact
import model.CornerPosition
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.foxdox.postbox.R
import folders.Folder2
import listener.ClickListener

/**
 * The same binding stays with this holder and is bound again each time the row is recycled for
 * another folder.
 */
class ChooseFolderViewHolder(private val rowDocumentListBinding: RowDocumentBinding) : RecyclerView.ViewHolder(rowDocumentListBinding.root) {

    @BindView(R.id.row_document_list_image_thumb)
    lateinit var imageThumb: FoxdoxImageView

    init {
        // This must run before bind, because imageThumb is lateinit and only this ButterKnife call
        // assigns it.
        ButterKnife.bind(this, rowDocumentListBinding.root)
    }

    private fun dispatchClick(onClickListener: ClickListener<EditableContact>, folder: Folder2?, v: View) {
        onClickListener.onClick(folder)
    }

    fun bind(context: Context, folder: Folder2?,  onClickListener: ClickListener<EditableContact>) {
        rowDocumentListBinding.setSortingDirection(folder)
        rowDocumentListBinding.setKeyword(context.getString(R.string.Modified))
        // Pending variable changes are applied now rather than on the next frame, so a recycled
        // row does not briefly show the previous folder's values.
        rowDocumentListBinding.executePendingBindings()

        // A null folder, or a kind other than the three corner cases, gets the plain list
        // selector. TOP_BOTTOM rounds every corner.
        when (folder?.kind) {
            CornerPosition.TOP -> itemView.setBackgroundResource(R.drawable.selector_rounded_top_corners)
            CornerPosition.BOTTOM -> itemView.setBackgroundResource(R.drawable.selector_rounded_bottom_corners)
            CornerPosition.TOP_BOTTOM -> itemView.setBackgroundResource(R.drawable.selector_rounded_corners)
            else -> itemView.setBackgroundResource(R.drawable.selector_list_view)
        }
        // A new listener replaces the one from any earlier bind, so clicks report the folder this
        // row currently shows.
        itemView.setOnClickListener { v -> dispatchClick(onClickListener, folder, v) }
        imageThumb.setDocument(folder!!)
    }
}
