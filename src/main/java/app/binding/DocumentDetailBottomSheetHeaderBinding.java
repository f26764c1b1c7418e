/*
 * Abstract base for the header shown at the top of the document bottom sheets. It exposes the
 * title, subtitle, document icon and chevron views and four variables. Containing bindings, such
 * as DeletedDocumentBottomSheetBindingImpl and DocumentDetailBottomSheetBindingImpl, push a
 * ContactInfo, the editable and favorite flags and a document name through the setters, then
 * execute the header in the same pass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import de.galdaren.foxdox.ui.FoxdoxImageView;

public abstract class DocumentDetailBottomSheetHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final FoxdoxImageView documentIcon;
    @NonNull
    public final ImageView chevronIcon;
    /**
     * These are the latest pushed values, read by the concrete header binding when it rebinds.
     * mDocumentName may be null.
     */
    protected ContactInfo mViewModel;
    protected boolean mEditable;
    protected boolean mFavorite;
    protected String mDocumentName;

    protected DocumentDetailBottomSheetHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , TextView subtitleView
        , FoxdoxImageView documentIcon
        , ImageView chevronIcon
        ) {
        // The four views arrive already looked up and are stored once in final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.documentIcon = documentIcon;
        this.chevronIcon = chevronIcon;
    }

    public abstract void setViewModel(ContactInfo viewModel);

    public abstract void setEditable(boolean editable);

    public abstract void setFavorite(boolean favorite);

    public abstract void setDocumentName(@Nullable String documentName);

}
