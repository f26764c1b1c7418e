/*
 * Looks up the document list screen's views by id once and keeps them in final fields, with no
 * bound variables or rebinding. bind checks each view in a fixed order and stops at the first one
 * that is absent. The exception it then throws gives that view's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galdaren.foxdox.ui.DividerRecyclerView;
import de.foxdox.postbox.R;
import androidx.viewbinding.ViewBindings;

public final class DocumentListBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ConstraintLayout noConnectionLayout;

    @NonNull
    public final ImageView noConnectionImage;

    @NonNull
    public final TextView noConnectionText;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final DividerRecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Private so that instances come only from bind, after every view has been found.
     */
    private DocumentListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emptyImage,
        @NonNull LinearLayout emptyLayout, @NonNull TextView emptyText,
        @NonNull ConstraintLayout noConnectionLayout, @NonNull ImageView noConnectionImage,
        @NonNull TextView noConnectionText, @NonNull ProgressBar progress,
        @NonNull DividerRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.noConnectionLayout = noConnectionLayout;
        this.noConnectionImage = noConnectionImage;
        this.noConnectionText = noConnectionText;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static DocumentListBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a failed lookup it names the view that
        // was absent.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the error
        // below. For example, if the empty layout is not found, id still holds
        // R.id.fragment_document_list_empty_layout when the block is left.
        missingId: {
            id = R.id.fragment_document_list_empty_image;
            // findChildViewById searches the root's descendants and returns null when no view has
            // the id.
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_empty_image);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_empty_layout);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_empty_text);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_no_connection_constraint_layout;
            ConstraintLayout noConnectionLayout = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_no_connection_constraint_layout);
            if (noConnectionLayout == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_no_connection_image_view;
            ImageView noConnectionImage = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_no_connection_image_view);
            if (noConnectionImage == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_no_connection_text_view;
            TextView noConnectionText = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_no_connection_text_view);
            if (noConnectionText == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_recyclerview;
            DividerRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_recyclerview);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_document_list_swipe_refresh_layout;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.fragment_document_list_swipe_refresh_layout);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root itself must be a RelativeLayout, or this cast throws.
            return new DocumentListBinding((RelativeLayout) rootView, emptyImage, emptyLayout,
                    emptyText, noConnectionLayout, noConnectionImage, noConnectionText, progress,
                    recyclerView, swipeRefresh);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals that the layout has no view this binding requires.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
