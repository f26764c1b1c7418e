/*
 * Declares the binding for the login screen layout. It holds fifteen of the layout's views as
 * public final fields and one password input that a subclass's setter stores and its binding pass
 * reads. Static inflate helpers return the binding of an inflated fragment_login layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

public abstract class LoginFragmentBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final TextView titleView;
    public final Button loginButton;
    public final TextInputEditText loginNameInput;
    public final TextInputLayout loginNameLayout;
    public final ImageView logoView;
    public final Button registerButton;
    public final TextInputEditText passwordInput;
    public final TextView forgotView;
    public final TextInputLayout passwordLayout;
    public final ImageView brandingView;
    public final ProgressBar progressBar;
    public final TextView registrationView;
    public final NestedScrollView scrollView;
    public final TextView descriptionView;
    /**
     * Written by setPassword in the implementation, which binds it as descriptionView's text.
     */
    protected String password;

    protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout rootLayout, TextView titleView, Button loginButton,
        TextInputEditText loginNameInput, TextInputLayout loginNameLayout, ImageView logoView,
        Button registerButton, TextInputEditText passwordInput, TextView forgotView,
        TextInputLayout passwordLayout, ImageView brandingView, ProgressBar progressBar,
        TextView registrationView, NestedScrollView scrollView, TextView descriptionView) {
        // _localFieldCount is the number of observable fields ViewDataBinding tracks for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.loginButton = loginButton;
        this.loginNameInput = loginNameInput;
        this.loginNameLayout = loginNameLayout;
        this.logoView = logoView;
        this.registerButton = registerButton;
        this.passwordInput = passwordInput;
        this.forgotView = forgotView;
        this.passwordLayout = passwordLayout;
        this.brandingView = brandingView;
        this.progressBar = progressBar;
        this.registrationView = registrationView;
        this.scrollView = scrollView;
        this.descriptionView = descriptionView;
    }

    /**
     * The implementation stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setPassword(String Password);

    public static LoginFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates fragment_login under root, attaching it only when attachToRoot is true, and
        // returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
    }
}
