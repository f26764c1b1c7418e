/*
 * Fills a system-folder row and handles its tap. bind sets the sorting direction in the data
 * binding, hides the content layout, shows the size view, and colours the title primary or
 * disabled depending on whether the folder's feature is enabled. A tap on an enabled folder opens
 * the fragment for its folder type (offline, recycle bin or audit-proof). A tap on a disabled
 * folder shows a feature-not-available dialog, unless its type's feature is Feature.NONE, in which
 * case nothing happens.
 */
package de.galdaren.foxdox.document.root.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.RowDocumentBinding;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

import app.offline.OfflineDocumentsFragment;

import app.recyclebin.RecycleBinFragment;

import dialogs.FeatureNotAvailableDialog;

import folders.SystemFolder;

import app.ui.UiActions;

import app.auditlist.AuditProofListFragment;

import model.Feature;

import androidx.core.content.ContextCompat;

public class RootSystemFolderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.row_document_list_image_thumb)
    FoxdoxImageView imageThumb;
    @BindView(R.id.row_document_list_rounded_corner_layout)
    RoundedCornerLayout roundedCornerLayout;
    @BindView(R.id.row_document_list_name)
    TextView title;


    private RowDocumentBinding binding;

    public RootSystemFolderViewHolder(RowDocumentBinding binding) {
        super(binding.getRoot());
        ButterKnife.bind(this, binding.getRoot());
        this.binding = binding;
    }

    /**
     * Example: an enabled RECYCLE_BIN folder opens RecycleBinFragment; the same folder disabled,
     * with a type feature other than NONE, shows the dialog for that feature. An enabled folder of
     * any type not listed falls through to default and does nothing.
     */
    private static void onItemClick(SystemFolder item, Context context, View view) {
        if (item.isFeatureEnabled()) {
            switch (item.getSystemFolderType()) {
                case OFFLINE:
                    UiActions.showFragment(OfflineDocumentsFragment.newInstance());
                    break;
                case RECYCLE_BIN:
                    UiActions.showFragment(RecycleBinFragment.newInstance());
                    break;
                case AUDIT_PROOF:
                    UiActions.showFragment(AuditProofListFragment.newInstance());
                    break;
                default:
                    break;
            }
        } else if (item.getSystemFolderType().getFeature() != Feature.NONE) {
            new FeatureNotAvailableDialog(context, item.getSystemFolderType().getFeature()).show();
        }
    }

    /**
     * Each visible property is set explicitly on every bind, so nothing depends on what a reused
     * row showed before.
     */
    public void bind(Context context, SystemFolder item) {
        binding.setSortingDirection(item);
        binding.executePendingBindings();
        // The content layout is hidden and the size view shown for every system folder, regardless
        // of the item.
        binding.contentLayout.setVisibility(View.GONE);
        binding.sizeView.setVisibility(View.VISIBLE);
        // Uses the same isFeatureEnabled check as the click handler, so greyed titles are exactly
        // the rows that open a dialog or nothing.
        title.setTextColor(ContextCompat.getColor(context, item.isFeatureEnabled() ? R.color.textColorPrimary : R.color.disabledColor));
        roundedCornerLayout.setCorners(item.getKind());

        // The context is captured because the disabled branch needs it to build the dialog.
        itemView.setOnClickListener(view -> onItemClick(item, context, view));
        imageThumb.setDocument(item);
    }
}
