/*
 * Fills one folder row from a Folder2, partly through the row's data binding and partly through
 * ButterKnife-bound views for the thumbnail, corner shape and more icon. The constructor binds
 * those views before any bind call can use them. Each bind stores the item for the more-icon
 * handler, replaces the row click listener and resets the left padding, so a recycled holder shows
 * only the latest item. A row tap opens that folder's content fragment; the more icon opens the
 * detail bottom sheet for the stored item.
 */
package de.galdaren.foxdox.document.root.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RowDocumentBinding;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import app.documents3.FolderContentFragment;

import folders.Folder2;

import app.ui.UiActions;

/**
 * Row holder for a user folder in the root list; a row tap opens the folder, the more icon
 * opens the bottom sheet.
 */
public class RootFolderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.row_document_list_image_thumb)
    FoxdoxImageView imageThumb;
    @BindView(R.id.row_document_list_rounded_corner_layout)
    RoundedCornerLayout roundedCornerLayout;
    @BindView(R.id.row_document_list_more)
    ImageView moreImage;


    /**
     * Row-layout data binding; the holder's root view is this binding's root.
     */
    private RowDocumentBinding binding;
    /**
     * Last item given to bind; addBottomSheetFragment reads it, so it stays null until bind has
     * run once.
     */
    private Folder2 document;

    public RootFolderViewHolder(RowDocumentBinding binding) {
        super(binding.getRoot());
        // ButterKnife binds against the same root the holder wraps; without this the @BindView
        // fields stay null and bind fails on the first view access.
        ButterKnife.bind(this, binding.getRoot());
        this.binding = binding;
    }

    /**
     * Shows the content fragment for the tapped folder; the row listener passes the item captured
     * at bind time.
     */
    private static void showDocumentDetail(Folder2 document, View view) {
        UiActions.showFragment(FolderContentFragment.newInstance(document));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.row_document_list_more)
    void addBottomSheetFragment() {
        UiActions.showFragment(DocumentDetailBottomSheetFragment.Factory.create(document));
    }

    /**
     * The item goes into the data binding as both filter and sorting direction, and the keyword is
     * the localized "Modified" string. executePendingBindings applies these at once so a recycled
     * row is not drawn with the previous item's values.
     */
    public void bind(Context context, Folder2 item) {
        binding.setFilter(item);
        binding.setSortingDirection(item);
        binding.setKeyword(context.getString(R.string.Modified));
        binding.executePendingBindings();
        document = item;
        roundedCornerLayout.setCorners(item.getKind());

        // A new listener is set on each bind because holders are reused; keeping the old one would
        // open the previously shown folder.
        itemView.setOnClickListener(view -> showDocumentDetail(item, view));
        imageThumb.setDocument(item);
        binding.setUnread(item.isUnread());

        // Group items are indented by the subfolder-indent dimension, truncated to int (e.g. 16.5
        // becomes 16); all other items get 0, which also clears the indent a reused row may still
        // carry.
        int padding = item.isGroup() ? (int) context.getResources().getDimension(R.dimen.default_root_subfolder_indent) : 0;
        itemView.setPadding(padding, 0, 0, 0);
    }
}
