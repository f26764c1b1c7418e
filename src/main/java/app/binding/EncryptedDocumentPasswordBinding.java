/*
 * Binds three nullable values to a password prompt with a toggle button, a text input layout and a
 * checkbox: whether to show the password, the password itself and a checked flag. Setters mark bit
 * 1 for showPassword, 2 for the password and 4 for checked, and invalidateAll sets bit 8.
 * executeBindings rebuilds only the outputs whose masks meet those bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.foxdox.postbox.R;

public class EncryptedDocumentPasswordBinding extends EncryptedDocumentPasswordBindingBase {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The password field gets slot 4 by id, and the other views are found by their layout
        // tags.
        sViewsWithIds.put(R.id.layout_encrypted_document_password_text, 4);
    }


    // views

    @NonNull
    private final LinearLayout container;

    // variables

    private long dirtyFlags = -1L;


    public EncryptedDocumentPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setChecked(@Nullable Boolean checked) {
        this.checked = checked;
            synchronized (this) {
                dirtyFlags |= 4;
    }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setPassword(@Nullable String password) {
        this.password = password;
            synchronized (this) {
                dirtyFlags |= 2;
    }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setShowPassword(@Nullable Boolean showPassword) {
        this.showPassword = showPassword;
            synchronized (this) {
                dirtyFlags |= 1;
    }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // variables
        Boolean showPassword = this.showPassword;
        String password = this.password;
        Boolean checked = this.checked;
        int checkboxVisibility = 0;
        String helperText = null;
        // each bit in dirtyFlags marks a binding expression that has to be evaluated again
        boolean showPassword2;
        String description;
        // 0xb covers showPassword, the password and a full refresh, every input of the button text
        // and the helper text.
        if ((dirtyFlags & 0xbL) != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset showPassword behaves as
            // hidden.
            showPassword2 = ViewDataBinding.safeUnbox(showPassword);
            if ((dirtyFlags & 0x9L) != 0L) {
                dirtyFlags |= showPassword2 ? 32L : 16L;
            }
            if ((dirtyFlags & 0xbL) != 0L) {
                dirtyFlags |= showPassword2 ? 512L : 256L;
            }
            // The button shows the hide-hint string while showPassword is true and the show-hint
            // string otherwise, read from the button's own resources.
            description = (dirtyFlags & 0x9L) != 0L
                    ? this.button.getResources().getString(showPassword2 ? R.string.HideEncryptionPasswordHint : R.string.ShowEncryptionPasswordHint)
                    : null;
        } else {
            description = null;
            showPassword2 = false;
        }
        long checkedDirty = dirtyFlags & 0xcL;
        if (checkedDirty != 0L) {
            // A null checked counts as false, which hides the checkbox.
            boolean checked2 = ViewDataBinding.safeUnbox(checked);
            if (checkedDirty != 0L) {
                dirtyFlags |= checked2 ? 128L : 64L;
            }
            if (!checked2) {
                checkboxVisibility = View.GONE;
            }
        }
        long passwordDirty = 0xbL & dirtyFlags;
        if (passwordDirty != 0L) {
            // The password appears as helper text only while showPassword is true. For example,
            // showPassword null and password "abc" unbox to false, so the helper text is cleared
            // to null.
            helperText = !showPassword2 ? null : password;
        }
        if ((dirtyFlags & 0x9L) != 0L) {
            TextViewBindingAdapter.setText(this.button, description);
        }
        if (passwordDirty != 0L) {
            this.passwordLayout.setHelperText(helperText);
        }
        if ((dirtyFlags & 0xcL) != 0L) {
            this.checkbox.setVisibility(checkboxVisibility);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private EncryptedDocumentPasswordBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        // Slot 1 is the input layout, 2 the button, 3 the checkbox and 4 the password field found
        // by id.
        super(bindingComponent, root, 0, (Button) bindings[2], (TextInputEditText) bindings[4], (TextInputLayout) bindings[1], (CheckBox) bindings[3]);
        this.button.setTag(null);
        this.passwordLayout.setTag(null);
        this.checkbox.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // The first pass sets the button text, the helper text and the checkbox visibility from
        // the initial values.
        invalidateAll();
    }
}
