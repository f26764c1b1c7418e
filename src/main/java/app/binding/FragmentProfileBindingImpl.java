/*
 * Turns the profile binding's three inputs into view updates, using a bit mask of pending changes.
 * Each setter stores its value, sets its own bit under the instance lock (1 for profile, 2 for
 * username, 4 for email) and requests a rebind. invalidateAll sets bit 8, and every group of
 * updates also tests that bit. executeBindings later takes a snapshot of the mask, clears it,
 * computes texts, visibilities and a background, and writes only to views whose group is dirty.
 * The private constructor hands the views found by mapBindings to the base class and ends with
 * invalidateAll, so the first pass fills every bound view.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.account.DiskSpace;
import app.account.UserProfile;
import selection.SelectionSet;

import de.foxdox.postbox.R;

public class FragmentProfileBindingImpl extends FragmentProfileBinding {
    /**
     * There are no included layouts; sViewsWithIds lists the views that are found by id, which
     * fill slots 11 to 25 of the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the mask with 8.
     */
    private long mDirtyFlags = -1L;

    public FragmentProfileBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 26 slots in the order the private
        // constructor expects; the count is the largest index in sViewsWithIds plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    @Override
    public void setProfile(@Nullable UserProfile Profile) {
        this.mProfile = Profile;
        // Bit 1 marks the profile group, which executeBindings tests through mask 9 (1|8).
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Tells property-change listeners registered on this binding about the change before the
        // view update is scheduled.
        this.notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    public void setUsername(@Nullable String Username) {
        this.mUsername = Username;
        synchronized (this) {
            // Bit 2 feeds mask 10 (2|8), which writes only usernameText.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setEmail(@Nullable String Email) {
        this.mEmail = Email;
        synchronized (this) {
            // Bit 4 feeds mask 12 (4|8), which writes only emailText.
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copies and clears the mask in one locked step, so a setter called while this pass runs
        // sets a fresh bit and gets its own later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Inputs are read after the snapshot. The derived locals default to null, 0 and false, and
        // groups that are skipped never use them.
        UserProfile profile = this.mProfile;
        String username = this.mUsername;
        String email = this.mEmail;
        String emailAddress = null;
        String profileDataFullName = null;
        int profileDataStorageUsedPercent = 0;
        int profileAccountLayoutAndroidVisibility = 0;
        boolean profileAccountLayoutAndroidVisibilityViewVISIBLEViewGONE = false;
        SelectionSet profileDataFeatures = null;
        DiskSpace profileDataStorage = null;
        String profileDataSelectedLabel = null;
        // The profile group runs for bit 1 or bit 8. With a null profile every derived value keeps
        // its default, so the texts become null, the progress becomes 0 and the account layout is
        // hidden.
        if ((dirtyFlags & 9L) != 0L) {
            if (profile != null) {
                profileDataFeatures = profile.getFeatures();
                profileDataStorage = profile.getStorage();
                emailAddress = profile.getEmailAddress();
                profileDataFullName = profile.getFullName();
            }

            profileAccountLayoutAndroidVisibilityViewVISIBLEViewGONE = profile != null;
            if ((dirtyFlags & 9L) != 0L) {
                if (profileAccountLayoutAndroidVisibilityViewVISIBLEViewGONE) {
                    // Bits 16 through 2048 are set only in the local copy, to record which branch
                    // was taken; mDirtyFlags is left untouched.
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            if (profileDataFeatures != null) {
                profileDataSelectedLabel = profileDataFeatures.getSelectedLabel();
            }

            if (profileDataStorage != null) {
                profileDataStorageUsedPercent = profileDataStorage.getUsedPercent();
            }

            // 0 and 8 are View.VISIBLE and View.GONE: a set profile gives 0, and a null profile
            // gives 8.
            if (profileAccountLayoutAndroidVisibilityViewVISIBLEViewGONE) {
                profileAccountLayoutAndroidVisibility = 0;
            } else {
                profileAccountLayoutAndroidVisibility = 8;
            }
        }

        boolean fragmentProfileChatLayoutBooleanShowChatChatLayoutGetResourcesGetBooleanBoolShowChatInt0 = false;
        int profileDataFeaturesSelectedLabel = 0;
        Drawable chatLayoutResourcesGetBooleanBoolShowChatChatLayoutDrawableDataBindingUtilResolveDrawableChatLayoutGetContextSelectorRoundedBottomCorners = null;
        boolean fragmentProfileAccountLayoutAndroidVisibilityProfileDataEmailAddressJavaLangStringFalse = false;
        int fragmentProfileSubtitleTextAndroidVisibilityProfileDataFullNameNull0Profile = 0;
        boolean fragmentProfileChatImageTextChatDividerGetResourcesGetBooleanBoolShowChat = false;
        // The chat group runs only for bit 8. It depends on the showChat boolean resource rather
        // than on any setter input, so it is recomputed only after invalidateAll.
        if ((dirtyFlags & 8L) != 0L) {
            fragmentProfileChatLayoutBooleanShowChatChatLayoutGetResourcesGetBooleanBoolShowChatInt0 = this.chatLayout.getResources().getBoolean(R.bool.showChat);

            fragmentProfileChatImageTextChatDividerGetResourcesGetBooleanBoolShowChat = this.chatDivider.getResources().getBoolean(R.bool.showChat);

            fragmentProfileAccountLayoutAndroidVisibilityProfileDataEmailAddressJavaLangStringFalse = this.chatRow.getResources().getBoolean(R.bool.showChat);

            if ((dirtyFlags & 8L) != 0L) {
                if (fragmentProfileChatLayoutBooleanShowChatChatLayoutGetResourcesGetBooleanBoolShowChatInt0) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 8L) != 0L) {
                if (fragmentProfileChatImageTextChatDividerGetResourcesGetBooleanBoolShowChat) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            if ((dirtyFlags & 8L) != 0L) {
                if (fragmentProfileAccountLayoutAndroidVisibilityProfileDataEmailAddressJavaLangStringFalse) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            fragmentProfileChatImageTextChatDividerGetResourcesGetBooleanBoolShowChat = this.chatDivider.getResources().getBoolean(R.bool.showChat);
            if (fragmentProfileChatImageTextChatDividerGetResourcesGetBooleanBoolShowChat) {
                profileDataFeaturesSelectedLabel = 0;
            } else {
                profileDataFeaturesSelectedLabel = 8;
            }

            fragmentProfileChatLayoutBooleanShowChatChatLayoutGetResourcesGetBooleanBoolShowChatInt0 = this.chatLayout.getResources().getBoolean(R.bool.showChat);
            if (fragmentProfileChatLayoutBooleanShowChatChatLayoutGetResourcesGetBooleanBoolShowChatInt0) {
                // When showChat is true, chatLayout gets the list selector background; when it is
                // false, chatLayout gets the selector with rounded bottom corners.
                chatLayoutResourcesGetBooleanBoolShowChatChatLayoutDrawableDataBindingUtilResolveDrawableChatLayoutGetContextSelectorRoundedBottomCorners = AppCompatResources.getDrawable(this.chatLayout.getContext(), R.drawable.selector_list_view);
            } else {
                chatLayoutResourcesGetBooleanBoolShowChatChatLayoutDrawableDataBindingUtilResolveDrawableChatLayoutGetContextSelectorRoundedBottomCorners = AppCompatResources.getDrawable(this.chatLayout.getContext(), R.drawable.selector_rounded_bottom_corners);
            }

            fragmentProfileAccountLayoutAndroidVisibilityProfileDataEmailAddressJavaLangStringFalse = this.chatRow.getResources().getBoolean(R.bool.showChat);
            if (fragmentProfileAccountLayoutAndroidVisibilityProfileDataEmailAddressJavaLangStringFalse) {
                fragmentProfileSubtitleTextAndroidVisibilityProfileDataFullNameNull0Profile = 0;
            } else {
                fragmentProfileSubtitleTextAndroidVisibilityProfileDataFullNameNull0Profile = 8;
            }
        }

        // Example: with showChat false, chatDivider and chatRow get 8 (gone), and chatLayout gets
        // the rounded-bottom background.
        if ((dirtyFlags & 8L) != 0L) {
            this.chatDivider.setVisibility(profileDataFeaturesSelectedLabel);
            ViewBindingAdapter.setBackground(this.chatLayout, chatLayoutResourcesGetBooleanBoolShowChatChatLayoutDrawableDataBindingUtilResolveDrawableChatLayoutGetContextSelectorRoundedBottomCorners);
            this.chatRow.setVisibility(fragmentProfileSubtitleTextAndroidVisibilityProfileDataFullNameNull0Profile);
        }

        if ((dirtyFlags & 9L) != 0L) {
            // nameText receives the profile's email address and subtitleText its full name.
            // storageText shows the selected label of the features set, and storageProgress shows
            // the used-storage percentage, for example 37 for a DiskSpace that reports 37.
            TextViewBindingAdapter.setText(this.nameText, emailAddress);
            this.accountLayout.setVisibility(profileAccountLayoutAndroidVisibility);
            TextViewBindingAdapter.setText(this.subtitleText, profileDataFullName);
            TextViewBindingAdapter.setText(this.storageText, profileDataSelectedLabel);
            this.storageProgress.setProgress(profileDataStorageUsedPercent);
        }

        // Example: after only setUsername, the snapshot is 2. Then 2&8, 2&9 and 2&12 are 0 while
        // 2&10 is 2, so usernameText is the only view written.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.usernameText, username);
        }

        if ((dirtyFlags & 12L) != 0L) {
            TextViewBindingAdapter.setText(this.emailText, email);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial all-ones value.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 8 rather than OR-ing it in; because every update mask includes 8, the
            // next pass rewrites all bound views anyway.
            this.mDirtyFlags = 8L;
        }

        super.requestRebind();
    }

    private FragmentProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root scroll view, and slots 1 to 10 are the views with binding
        // expressions; slots 11 to 25 come from sViewsWithIds. Each cast must match the view type
        // found at that slot.
        super(bindingComponent, root, 0, (View) bindings[15], (View) bindings[8], (ImageView) bindings[16], (ConstraintLayout) bindings[7], (TextView) bindings[17], (LinearLayout) bindings[11], (ImageView) bindings[18], (ConstraintLayout) bindings[9], (TextView) bindings[19], (TextView) bindings[3], (ConstraintLayout) bindings[1], (ImageView) bindings[23], (ConstraintLayout) bindings[22], (TextView) bindings[24], (TextView) bindings[21], (ConstraintLayout) bindings[20], (TextView) bindings[2], (ProgressBar) bindings[25], (NestedScrollView) bindings[0], (ImageView) bindings[13], (ConstraintLayout) bindings[12], (TextView) bindings[14], (TextView) bindings[6], (ProgressBar) bindings[4], (TextView) bindings[5], (TextView) bindings[10]);
        // Clears the binding tags of the mapped views at slots 0 to 10; setRootTag then links the
        // root view to this binding.
        this.chatDivider.setTag((Object) null);
        this.chatLayout.setTag((Object) null);
        this.chatRow.setTag((Object) null);
        this.nameText.setTag((Object) null);
        this.accountLayout.setTag((Object) null);
        this.subtitleText.setTag((Object) null);
        this.scrollView.setTag((Object) null);
        this.storageText.setTag((Object) null);
        this.storageProgress.setTag((Object) null);
        this.usernameText.setTag((Object) null);
        this.emailText.setTag((Object) null);
        this.setRootTag(root);
        // Sets bit 8 and requests a rebind, so the first pass writes every bound view.
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a layout id to its slot in the bindings array, and that slot number must
        // match the cast used in the private constructor.
        sViewsWithIds.put(R.id.fragment_profile_button_layout, 11);
        sViewsWithIds.put(R.id.fragment_profile_settings_layout, 12);
        sViewsWithIds.put(R.id.fragment_profile_settings_image, 13);
        sViewsWithIds.put(R.id.fragment_profile_settings_text, 14);
        sViewsWithIds.put(R.id.divider1, 15);
        sViewsWithIds.put(R.id.fragment_profile_add_subscriptions_image, 16);
        sViewsWithIds.put(R.id.fragment_profile_add_subscriptions_text, 17);
        sViewsWithIds.put(R.id.fragment_profile_chat_image, 18);
        sViewsWithIds.put(R.id.fragment_profile_chat_text, 19);
        sViewsWithIds.put(R.id.fragment_profile_information_layout, 20);
        sViewsWithIds.put(R.id.fragment_profile_information_label, 21);
        sViewsWithIds.put(R.id.fragment_profile_info_layout, 22);
        sViewsWithIds.put(R.id.fragment_profile_info_image, 23);
        sViewsWithIds.put(R.id.fragment_profile_info_text, 24);
        sViewsWithIds.put(R.id.fragment_profile_progress, 25);
    }
}
