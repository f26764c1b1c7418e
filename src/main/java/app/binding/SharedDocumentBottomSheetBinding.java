/*
 * Declares the views and variables for the bottom sheet of a shared document and inflates it from
 * the fragment_document_detail_bottom_sheet_shared_document layout. It embeds the common header
 * binding and holds the edit, favorite, offline, share and publish rows and their images, together
 * with a favorite switch and an offline label. A ContactInfo view model and a favorite flag come
 * in through the abstract setters, which a concrete subclass implements. The static inflate
 * methods pass the layout id to the data binding runtime, which returns that concrete binding with
 * the views it found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import de.foxdox.postbox.R;

public abstract class SharedDocumentBottomSheetBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final View divider2;
    /**
     * The header is a separate binding rather than a view, so its views are reached through it,
     * for example header.titleView.
     */
    @NonNull
    public final DocumentDetailBottomSheetHeaderBinding header;
    @NonNull
    public final ConstraintLayout editLayout;
    @NonNull
    public final ImageView editImage;
    @NonNull
    public final ConstraintLayout favoriteLayout;
    @NonNull
    public final ImageView favoriteImage;
    @NonNull
    public final Switch favoriteSwitch;
    @NonNull
    public final TextView offlineText;
    @NonNull
    public final ConstraintLayout offlineLayout;
    @NonNull
    public final ImageView offlineImage;
    @NonNull
    public final ConstraintLayout shareLayout;
    @NonNull
    public final ConstraintLayout shareImage;
    @NonNull
    public final ImageView publishImage;
    /**
     * These are the latest values set on the binding, kept protected so that the subclass can read
     * them when it rebinds.
     */
    protected ContactInfo mViewModel;
    protected boolean mSharedFlag;

    protected SharedDocumentBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , View divider2
        , DocumentDetailBottomSheetHeaderBinding header
        , ConstraintLayout editLayout
        , ImageView editImage
        , ConstraintLayout favoriteLayout
        , ImageView favoriteImage
        , Switch favoriteSwitch
        , TextView offlineText
        , ConstraintLayout offlineLayout
        , ImageView offlineImage
        , ConstraintLayout shareLayout
        , ConstraintLayout shareImage
        , ImageView publishImage
        ) {
        // Each view arrives already looked up, in the order of the parameters, and is stored in
        // the public final field of the same name. Swapping two arguments of the same type would
        // bind the wrong view without any error.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.divider2 = divider2;
        this.header = header;
        this.editLayout = editLayout;
        this.editImage = editImage;
        this.favoriteLayout = favoriteLayout;
        this.favoriteImage = favoriteImage;
        this.favoriteSwitch = favoriteSwitch;
        this.offlineText = offlineText;
        this.offlineLayout = offlineLayout;
        this.offlineImage = offlineImage;
        this.shareLayout = shareLayout;
        this.shareImage = shareImage;
        this.publishImage = publishImage;
    }

    public abstract void setViewModel(ContactInfo viewModel);

    public abstract void setFavorite(boolean favorite);

    public static SharedDocumentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component, which may be null, so callers need no
        // component of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SharedDocumentBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot true and a non-null root, the binding is built from the view just
        // added to root; otherwise it is built from the new, detached tree.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_document_detail_bottom_sheet_shared_document, root, attachToRoot, bindingComponent);
    }

}
