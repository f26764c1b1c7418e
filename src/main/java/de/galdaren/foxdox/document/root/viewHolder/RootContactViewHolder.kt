/*
 * Shows a Contact in the shared document row layout, using the contact as filter, its kind for the
 * corners and the contact for the thumbnail. A click passes the contact to a listener, which by
 * default opens a document list for it.
 */
package de.galdaren.foxdox.document.root.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDocumentBinding
import app.contacts.Contact
import app.contacts.EditableContact
import app.ui.UiActions
import butterknife.BindView
import butterknife.ButterKnife
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.galdaren.foxdox.ui.RoundedCornerLayout
import de.foxdox.postbox.R
import listener.ClickListener
import ui.documents.DocumentListFragment

class RootContactViewHolder(
    private val binding: RowDocumentBinding
) : RecyclerView.ViewHolder(binding.root) {

    @BindView(R.id.row_document_list_image_thumb)
    internal lateinit var imageThumb: FoxdoxImageView

    @BindView(R.id.row_document_list_rounded_corner_layout)
    internal lateinit var roundedCornerLayout: RoundedCornerLayout

    init {
        ButterKnife.bind(this, binding.root)
    }

    /**
     * The default listener is built on each call, so every bind captures its own contact.
     */
    fun bind(contact: Contact, onclickListener: ClickListener<EditableContact> = createClickListener(contact)) {
        binding.setFilter(contact)
        binding.executePendingBindings()
        hideUnwantedElements()

        // Unlike the document row, the corner shape comes from the contact itself, not from its
        // position in the list.
        roundedCornerLayout.setCorners(contact.kind)

        itemView.setOnClickListener { view: View ->
            onclickListener.onClick(contact)
        }

        imageThumb.setDocument(contact)
    }

    private fun createClickListener(contact: Contact): ClickListener<EditableContact> {
        return ClickListener { item ->
            openContact(contact, item)
        }
    }

    /**
     * Opens the list for the bound contact rather than the clicked item, with null as the second
     * argument.
     */
    private fun openContact(contact: Contact, item: EditableContact) {
        UiActions.showFragment(DocumentListFragment.newInstance(contact, null))
    }

    /**
     * Switches the document row to its contact form by hiding the content layout and showing the
     * size view.
     */
    private fun hideUnwantedElements() {
        binding.contentLayout.visibility = View.GONE
        binding.sizeView.visibility = View.VISIBLE
    }
}
