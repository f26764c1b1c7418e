/*
 * Binds one document type row: the label comes from sortName, and the row gets a selection flag, a
 * click handler and a corner shape. The click reports the DocumentSortKey given to bind, so a
 * recycled holder reports whatever it was last bound to.
 */
package app.documents

import androidx.recyclerview.widget.RecyclerView
import app.binding.RowChooserBinding
import model.CornerPosition
import app.document2.DocumentSortKey
import listener.ClickListener

class DocumentTypeViewHolder(private val rowChooseDocumentTypeBinding: RowChooserBinding)
    : RecyclerView.ViewHolder(rowChooseDocumentTypeBinding.root) {

    fun bind(
        documentType: DocumentSortKey,
        isSelected: Boolean,
        documentTypeOnClickListener: ClickListener<DocumentSortKey>,
        listCornerPosition: CornerPosition
    ) {
        rowChooseDocumentTypeBinding.setLabel(documentType.sortName)
        rowChooseDocumentTypeBinding.setSelected(isSelected)
        // executePendingBindings is called after setting label and isSelected and before the listener and
        // corners are set.
        rowChooseDocumentTypeBinding.executePendingBindings()
        // The lambda captures documentType, and each bind replaces the previous listener.
        rowChooseDocumentTypeBinding.cornerLayout.setOnClickListener { documentTypeOnClickListener.onClick(documentType) }
        rowChooseDocumentTypeBinding.cornerLayout.setCorners(listCornerPosition)
    }

}
