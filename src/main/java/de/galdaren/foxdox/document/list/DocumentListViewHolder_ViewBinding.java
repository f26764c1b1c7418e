/*
 * Binds DocumentListViewHolder's thumbnail, its rounded-corner container and two click handlers to
 * a row's views. The constructor fails if any of the four ids is missing. It routes clicks on the
 * action-mode check view and the more button through debouncing listeners to the holder's methods.
 * It keeps those two views so unbind can detach the listeners and null the holder's fields, which
 * it does only once.
 */
package de.galdaren.foxdox.document.list;

import android.view.View;

import butterknife.Unbinder;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DocumentListViewHolder_ViewBinding implements Unbinder
{
    private DocumentListViewHolder target;

    private View actionModeCheckBox;

    private View moreButton;

    public DocumentListViewHolder_ViewBinding(DocumentListViewHolder target, View source)
    {
        this.target = target;

        target.imageThumb = Utils.findRequiredViewAsType(source, R.id.row_document_list_image_thumb, "field 'imageThumb'", FoxdoxImageView.class);
        target.roundedCornerLayout = Utils.findRequiredViewAsType(source, R.id.row_document_list_rounded_corner_layout, "field 'roundedCornerLayout'", RoundedCornerLayout.class);

        // Fetched untyped because only its click is bound; no field on the holder refers to this
        // view.
        View actionModeCheckbox = Utils.findRequiredView(source, R.id.row_document_list_action_mode_check, "method 'onActionModeCheckBoxClicked$app_postboxLiveRelease'");
        actionModeCheckBox = actionModeCheckbox;
        actionModeCheckbox.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onActionModeCheckBoxClicked$app_postboxLiveRelease();
            }
        });

        // The local variable shadows the field of the same name, hence this.moreButton for the
        // assignment.
        View moreButton = Utils.findRequiredView(source, R.id.row_document_list_more, "method 'addBottomSheetFragment$app_postboxLiveRelease'");
        this.moreButton = moreButton;
        moreButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.addBottomSheetFragment$app_postboxLiveRelease();
            }
        });
    }

    @Override
    public void unbind()
    {
        DocumentListViewHolder target = this.target;
        // Throws on a second unbind because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageThumb = null;
        target.roundedCornerLayout = null;

        actionModeCheckBox.setOnClickListener(null);
        actionModeCheckBox = null;
        moreButton.setOnClickListener(null);
        moreButton = null;
    }
}
