/*
 * Declares the typed view handles and bindable profile inputs for the profile screen, leaving the
 * setters and the binding logic to FragmentProfileBindingImpl. The static inflate methods are the
 * entry point. The three-argument form passes the library's default binding component to the
 * four-argument form, which asks ViewDataBinding to inflate the fragment_profile layout and build
 * the matching binding. After inflating, callers push data through setProfile, setUsername and
 * setEmail, and the implementing class turns those values into view updates.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.account.UserProfile;

import de.foxdox.postbox.R;

/**
 * Every view field is final and assigned once in the constructor, so the handles can be read
 * freely but never replaced after the binding exists.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final View chatDivider;
    @NonNull
    public final ImageView addSubscriptionsImage;
    @NonNull
    public final ConstraintLayout chatLayout;
    @NonNull
    public final TextView addSubscriptionsText;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final ImageView chatImage;
    @NonNull
    public final ConstraintLayout chatRow;
    @NonNull
    public final TextView chatText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ConstraintLayout accountLayout;
    @NonNull
    public final ImageView infoImage;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView informationLabel;
    @NonNull
    public final ConstraintLayout informationLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ImageView settingsImage;
    @NonNull
    public final ConstraintLayout settingsLayout;
    @NonNull
    public final TextView settingsText;
    @NonNull
    public final TextView storageText;
    @NonNull
    public final ProgressBar storageProgress;
    @NonNull
    public final TextView usernameText;
    @NonNull
    public final TextView emailText;
    /**
     * Holds the last profile given to setProfile and may be null; in the implementing class a null
     * profile hides the account block and blanks its texts.
     */
    @Bindable
    protected UserProfile mProfile;
    /**
     * Username and email are bound separately from mProfile, so they can be shown even when no
     * profile object has been set.
     */
    @Bindable
    protected String mUsername;
    @Bindable
    protected String mEmail;

    /**
     * Receives the views that the subclass already located in the inflated layout and stores each
     * one; _localFieldCount goes to ViewDataBinding unchanged, and the implementing class passes
     * 0.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider, View chatDivider, ImageView addSubscriptionsImage,
        ConstraintLayout chatLayout, TextView addSubscriptionsText, LinearLayout buttonLayout,
        ImageView chatImage, ConstraintLayout chatRow, TextView chatText, TextView nameText,
        ConstraintLayout accountLayout, ImageView infoImage, ConstraintLayout infoLayout,
        TextView infoText, TextView informationLabel, ConstraintLayout informationLayout,
        TextView subtitleText, ProgressBar loadingProgress, NestedScrollView scrollView,
        ImageView settingsImage, ConstraintLayout settingsLayout, TextView settingsText,
        TextView storageText, ProgressBar storageProgress, TextView usernameText,
        TextView emailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.chatDivider = chatDivider;
        this.addSubscriptionsImage = addSubscriptionsImage;
        this.chatLayout = chatLayout;
        this.addSubscriptionsText = addSubscriptionsText;
        this.buttonLayout = buttonLayout;
        this.chatImage = chatImage;
        this.chatRow = chatRow;
        this.chatText = chatText;
        this.nameText = nameText;
        this.accountLayout = accountLayout;
        this.infoImage = infoImage;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.informationLabel = informationLabel;
        this.informationLayout = informationLayout;
        this.subtitleText = subtitleText;
        this.loadingProgress = loadingProgress;
        this.scrollView = scrollView;
        this.settingsImage = settingsImage;
        this.settingsLayout = settingsLayout;
        this.settingsText = settingsText;
        this.storageText = storageText;
        this.storageProgress = storageProgress;
        this.usernameText = usernameText;
        this.emailText = emailText;
    }

    /**
     * In the implementing class these setters only record the value and schedule a rebind, so the
     * views change later rather than during the call.
     */
    public abstract void setProfile(@Nullable UserProfile profile);

    public abstract void setUsername(@Nullable String username);

    public abstract void setEmail(@Nullable String email);

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component, which is null unless one has been set
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot follow LayoutInflater rules: root supplies layout params, and it
        // receives the inflated view only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }
}
