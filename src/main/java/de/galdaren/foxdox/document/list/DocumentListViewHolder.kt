/*
 * Fills one row of a document list from a model that is both ContactInfo and ContactItem. Data
 * binding sets the row's text and flags, while ButterKnife-bound views take the thumbnail and
 * corner shape. bind stores the model that the click, long-click, more-button and checkbox
 * handlers read, so bind must run before any of them fires. In action mode, or on a long press, a
 * row passes its id to UiActions.setTitle instead of reaching the click listener.
 */
package de.galdaren.foxdox.document.list

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowDocumentBinding
import app.contacts.ContactInfo
import app.contacts.ContactItem
import app.ui.UiActions
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment
import de.galdaren.foxdox.ui.FoxdoxImageView
import de.galdaren.foxdox.ui.RoundedCornerLayout
import de.foxdox.postbox.R
import model.CornerPosition
import listener.ClickListener
import folders.Folder2

class DocumentListViewHolder<T>(
    private val binding: RowDocumentBinding
) : RecyclerView.ViewHolder(binding.root) where T : ContactInfo, T : ContactItem {

    @BindView(R.id.row_document_list_image_thumb)
    internal lateinit var imageThumb: FoxdoxImageView

    @BindView(R.id.row_document_list_rounded_corner_layout)
    internal lateinit var roundedCornerLayout: RoundedCornerLayout

    private lateinit var model: T

    init {
        ButterKnife.bind(this, binding.root)
    }

    @OnClick(R.id.row_document_list_more)
    internal fun addBottomSheetFragment() {
        UiActions.showFragment(DocumentDetailBottomSheetFragment.create(model))
    }

    fun bind(context: Context, model: T, isActionModeActive: Boolean, isSelected: Boolean, listCornerPosition: CornerPosition, onClickListener: ClickListener<ContactInfo>) {
        binding.setSortingDirection(model)
        binding.setKeyword(context.getString(R.string.Modified))
        binding.setSelectable(isActionModeActive)
        binding.setFlagged(isSelected)
        // Only Folder2 models carry their own unread state, so every other model shows the
        // indicator.
        var showUnreadIndicator = true
        if (model is Folder2) {
            showUnreadIndicator = model.isUnread
        }
        binding.setUnread(showUnreadIndicator)

        // Applies the bound values now rather than on the next frame, so a recycled row does not
        // show its previous content.
        binding.executePendingBindings()

        this.model = model

        roundedCornerLayout.setCorners(listCornerPosition)

        // Listeners are replaced on every bind, so each one captures the current model and
        // action-mode flag.
        itemView.setOnClickListener { view: View ->
            if (isActionModeActive) {
                UiActions.setTitle(model.id)
            } else {
                onClickListener.onClick(model)
            }
        }
        // Returning true consumes the long press, so a plain click does not follow it.
        itemView.setOnLongClickListener {
            UiActions.setTitle(model.id)
            true
        }

        imageThumb.setDocument(model)
    }

    @OnClick(R.id.row_document_list_action_mode_check)
    internal fun onActionModeCheckBoxClicked() {
        UiActions.setTitle(model.id)
    }
}
