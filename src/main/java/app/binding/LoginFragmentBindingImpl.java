/*
 * Binds the login screen. A full rebind reads three boolean resources to show or hide
 * registerButton, brandingView and registrationView, and setPassword puts its value into
 * descriptionView's text. Setting the password ORs bit 0x1, and a full rebind sets 0x2.
 * executeBindings takes and clears the mask under the lock, writes the three visibilities only for
 * 0x2, and writes the text for either bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.foxdox.postbox.R;

public class LoginFragmentBindingImpl extends LoginFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id, placed in slots 5 to 15 after the tagged views in slots 0 to 4.
        sViewsWithIds.put(R.id.fragment_login_scroll_view, 5);
        sViewsWithIds.put(R.id.fragment_login_constrain_layout, 6);
        sViewsWithIds.put(R.id.fragment_login_logo, 7);
        sViewsWithIds.put(R.id.fragment_login_description, 8);
        sViewsWithIds.put(R.id.fragment_login_login_name_layout, 9);
        sViewsWithIds.put(R.id.fragment_login_login_name, 10);
        sViewsWithIds.put(R.id.fragment_login_password_layout, 11);
        sViewsWithIds.put(R.id.fragment_login_password, 12);
        sViewsWithIds.put(R.id.fragment_login_login, 13);
        sViewsWithIds.put(R.id.fragment_login_password_forgot, 14);
        sViewsWithIds.put(R.id.fragment_login_progress, 15);
    }
    private final RelativeLayout mboundView0;
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public LoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 16 slots: tagged views 0 to 4 plus the eleven views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LoginFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.Button) bindings[13]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (com.google.android.material.textfield.TextInputLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Only the tagged views have their tags cleared; slots 5 to 15 came from ids.
        this.registerButton.setTag(null);
        this.brandingView.setTag(null);
        this.registrationView.setTag(null);
        this.descriptionView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed: both masks in executeBindings include 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setPassword(String Password) {
        this.password = Password;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 31 is the property id reported to change listeners for password.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copied once, so the whole pass uses the same value.
        java.lang.String Password = this.password;
        boolean dataBindingTemp = false;
        boolean dataBindingTemp0 = false;
        boolean dataBindingTemp1 = false;

        // Resource flags are read only on a full rebind, since setPassword cannot change them.
        if ((dirtyFlags & 0x2L) != 0) {
                    dataBindingTemp = registrationView.getResources().getBoolean(R.bool.showRegistration);
                    dataBindingTemp0 = brandingView.getResources().getBoolean(R.bool.isBranding);
                    dataBindingTemp1 = registerButton.getResources().getBoolean(R.bool.showOidcLogin);
                if((dirtyFlags & 0x2L) != 0) {
                    // Branch bits record each resource's value for this pass.
                    if(dataBindingTemp) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x2L) != 0) {
                    if(dataBindingTemp0) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x2L) != 0) {
                    if(dataBindingTemp1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
        }

        if ((dirtyFlags & 0x2L) != 0) {
                // GONE gives up the space when a flag is false; for example, showOidcLogin false
                // removes registerButton from the layout.
                registerButton.setVisibility(registerButton.getResources().getBoolean(R.bool.showOidcLogin) ? View.VISIBLE : View.GONE);
                brandingView.setVisibility(brandingView.getResources().getBoolean(R.bool.isBranding) ? View.VISIBLE : View.GONE);
                // A negated test with swapped results gives the same outcome as the other two:
                // false gives GONE, true gives VISIBLE.
                registrationView.setVisibility(!registrationView.getResources().getBoolean(R.bool.showRegistration) ? View.GONE : View.VISIBLE);
        }

        // 0x3 means password changed or a full rebind, so the first pass writes the text even
        // while password is still null.
        if ((dirtyFlags & 0x3L) != 0) {

                // descriptionView shows the password string as stored; a null value clears the
                // text.
                TextViewBindingAdapter.setText(descriptionView, Password);
        }
    }
}
