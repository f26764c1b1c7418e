/*
 * Declares the views and variables for the document attribute form, which has name, description
 * and type text fields, and inflates it from the layout_document_detail_attributes layout. Callers
 * set a DocumentWithAttributes and an editable flag, and DocumentDetailAttributesBindingImpl
 * copies both into the fields when it rebinds. The static inflate methods are the way to create
 * the binding from a LayoutInflater.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.documents2.DocumentWithAttributes;
import de.foxdox.postbox.R;

public abstract class DocumentDetailAttributesBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout attributesLayout;
    @NonNull
    public final TextInputEditText descriptionEdit;
    @NonNull
    public final TextInputEditText nameEdit;
    @NonNull
    public final TextInputEditText typeEdit;
    @NonNull
    public final TextInputLayout typeLayout;
    /**
     * These are read by the subclass during a rebind. mEditable is a boxed Boolean;
     * DocumentDetailAttributesBindingImpl treats a null value as false.
     */
    protected DocumentWithAttributes mViewModel;
    protected Boolean mEditable;

    protected DocumentDetailAttributesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout attributesLayout
        , TextInputEditText descriptionEdit
        , TextInputEditText nameEdit
        , TextInputEditText typeEdit
        , TextInputLayout typeLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attributesLayout = attributesLayout;
        this.descriptionEdit = descriptionEdit;
        this.nameEdit = nameEdit;
        this.typeEdit = typeEdit;
        this.typeLayout = typeLayout;
    }

    public abstract void setViewModel(DocumentWithAttributes viewModel);

    public abstract void setEditable(Boolean editable);

    @NonNull
    public static DocumentDetailAttributesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DocumentDetailAttributesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot true and a non-null root, the binding is built from the view just
        // added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_document_detail_attributes, root, attachToRoot, bindingComponent);
    }

}
