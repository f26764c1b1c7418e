/*
 * Holds the views of the encrypted-document password prompt and the three values bound to them. It
 * inflates the layout without a parent. Concrete subclasses implement the three setters that store
 * each value.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

public abstract class EncryptedDocumentPasswordBindingBase extends ViewDataBinding {

    public final Button button;

    public final TextInputEditText passwordField;

    public final TextInputLayout passwordLayout;

    public final CheckBox checkbox;

    // variables

    protected Boolean checked;

    protected String password;

    /**
     * May be null, and the binding pass treats null as false.
     */
    protected Boolean showPassword;


    protected EncryptedDocumentPasswordBindingBase(Object bindingComponent, View root, int localFieldCount,
        Button button, TextInputEditText passwordField, TextInputLayout passwordLayout, CheckBox checkbox) {
        super(bindingComponent, root, localFieldCount);

        this.button = button;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.checkbox = checkbox;
    }

    @NonNull
    public static EncryptedDocumentPasswordBindingBase inflate(LayoutInflater inflater) {

        // Uses the process-wide default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EncryptedDocumentPasswordBindingBase inflate(LayoutInflater inflater, Object component) {

        // A null parent and false for attaching leave the returned root view detached, so the
        // caller must add it to a view hierarchy.
        return (EncryptedDocumentPasswordBindingBase)inflateInternal(inflater, R.layout.layout_encrypted_document_password, null, false, component);
    }


    /**
     * Returns the stored value unchanged, so it may be null even though the binding pass treats
     * null as false.
     */
    public Boolean getShowPassword() {
        return this.showPassword;
    }



    public abstract void setChecked(@Nullable Boolean checked);

    public abstract void setPassword(@Nullable String password);

    public abstract void setShowPassword(@Nullable Boolean showPassword);
}
