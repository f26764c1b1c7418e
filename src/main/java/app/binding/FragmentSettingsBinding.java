/*
 * Declares the view handles and bindable switch state for the settings screen, leaving the setters
 * to an implementing subclass. Callers get an instance from inflate, which builds the
 * fragment_settings layout through ViewDataBinding with either the default or a given binding
 * component, and then set the Boolean flags. The getters return whatever Boolean was last stored
 * in the fields, or null if nothing has been stored yet. The views are final fields that the
 * constructor fills once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ConstraintLayout pushLayout;
    @NonNull
    public final ImageView pushIcon;
    @NonNull
    public final TextView pushTitle;
    @NonNull
    public final ConstraintLayout emailLayout;
    @NonNull
    public final ImageView emailIcon;
    @NonNull
    public final TextView emailTitle;
    @NonNull
    public final Switch emailSwitch;
    @NonNull
    public final TextView emailSubtitle;
    @NonNull
    public final ImageView newsletterIcon;
    @NonNull
    public final TextView newsletterTitle;
    @NonNull
    public final Switch newsletterSwitch;
    @NonNull
    public final ImageView pushSwitchIcon;
    @NonNull
    public final TextView pushSubtitle;
    @NonNull
    public final ConstraintLayout newsletterLayout;
    @NonNull
    public final ImageView newsletterImage;
    @NonNull
    public final TextView newsletterDescription;
    // The rows and switches of the settings screen SettingsFragment wires up.
    @NonNull
    public final Switch pushSwitch;
    /**
     * lockScreenSwitch has its own bindable flag, lockScreenEnabled, with the getter and setter
     * further down.
     */
    @NonNull
    public final Switch lockScreenSwitch;
    @NonNull
    public final ConstraintLayout profileButton;
    @NonNull
    public final ConstraintLayout twoFactorButton;
    @NonNull
    public final ConstraintLayout trackingButton;

    /**
     * The flags are boxed Booleans, and null means no value has been stored yet. A caller that
     * unboxes one must check for null first, because unboxing null throws NullPointerException.
     */
    @Bindable
    protected Boolean pushEnabled;
    @Bindable
    protected Boolean notificationsEnabled;
    @Bindable
    protected Boolean newsletterEnabled;
    @Bindable
    protected Boolean lockScreenEnabled;
    @Bindable
    protected Boolean oidcLogin;

    /**
     * Stores, in parameter order, the views that the subclass located in the inflated layout;
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View topDivider, View bottomDivider, ConstraintLayout pushLayout, ImageView pushIcon,
            TextView pushTitle, ConstraintLayout emailLayout, ImageView emailIcon,
            TextView emailTitle, Switch emailSwitch, TextView emailSubtitle, ImageView newsletterIcon,
            TextView newsletterTitle, Switch newsletterSwitch, ImageView pushSwitchIcon,
            TextView pushSubtitle, ConstraintLayout newsletterLayout, ImageView newsletterImage,
            TextView newsletterDescription, Switch pushSwitch, Switch lockScreenSwitch,
            ConstraintLayout profileButton, ConstraintLayout twoFactorButton, ConstraintLayout trackingButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.pushLayout = pushLayout;
        this.pushIcon = pushIcon;
        this.pushTitle = pushTitle;
        this.emailLayout = emailLayout;
        this.emailIcon = emailIcon;
        this.emailTitle = emailTitle;
        this.emailSwitch = emailSwitch;
        this.emailSubtitle = emailSubtitle;
        this.newsletterIcon = newsletterIcon;
        this.newsletterTitle = newsletterTitle;
        this.newsletterSwitch = newsletterSwitch;
        this.pushSwitchIcon = pushSwitchIcon;
        this.pushSubtitle = pushSubtitle;
        this.newsletterLayout = newsletterLayout;
        this.newsletterImage = newsletterImage;
        this.newsletterDescription = newsletterDescription;
        this.pushSwitch = pushSwitch;
        this.lockScreenSwitch = lockScreenSwitch;
        this.profileButton = profileButton;
        this.twoFactorButton = twoFactorButton;
        this.trackingButton = trackingButton;
    }

    /**
     * Returns the stored field directly, with no default, so the result is null until a value has
     * been stored.
     */
    @Nullable
    public Boolean getPushEnabled() {
        return pushEnabled;
    }

    @Nullable
    public Boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    /**
     * The setters are abstract, and the implementing subclass decides how each value reaches the
     * views.
     */
    public abstract void setPushEnabled(@Nullable Boolean pushEnabled);

    public abstract void setEmailEnabled(@Nullable Boolean emailEnabled);

    public abstract void setNewsletterEnabled(@Nullable Boolean newsletterEnabled);

    @Nullable
    public Boolean getLockScreenEnabled() {
        return lockScreenEnabled;
    }

    public abstract void setLockScreenEnabled(@Nullable Boolean lockScreenEnabled);

    @Nullable
    public Boolean getOidcLogin() {
        return oidcLogin;
    }

    public abstract void setOidcLogin(@Nullable Boolean oidcLogin);

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the settings layout through ViewDataBinding.inflateInternal; root supplies
        // layout params and receives the view only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }
}
