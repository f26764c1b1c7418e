/*
 * Implements FragmentSettingsBinding for a layout with fewer rows than the base class has view
 * slots. The constructor maps the layout's eleven id'd views into the base constructor and passes
 * null for the rest. The push, lock-screen and OIDC setters store their value, mark their own
 * dirty bit under the lock and request a rebind. executeBindings takes and clears the bits in one
 * step and, for each bit set, updates the push switch, the lock-screen switch or the two-factor
 * row's visibility. The e-mail and newsletter setters bind nothing.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.binding.FragmentSettingsBinding;

import de.foxdox.postbox.R;

/**
 * The binding DataBinderMapperImpl makes for fragment_settings: the push and lock-screen switches
 * follow pushEnabled and lockScreenEnabled; an OIDC login has no two-factor setting of its own, so
 * that row is hidden for it. The layout has no e-mail or newsletter rows, so those views are null.
 */
public class SettingsFragmentBinding extends FragmentSettingsBinding {
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to the three bits
     * executeBindings reads.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_settings_top_divider, 1);
        sViewsWithIds.put(R.id.fragment_settings_bottom_divider, 2);
        sViewsWithIds.put(R.id.fragment_settings_push_layout, 3);
        sViewsWithIds.put(R.id.fragment_settings_push_icon, 4);
        sViewsWithIds.put(R.id.fragment_settings_push_title, 5);
        sViewsWithIds.put(R.id.fragment_settings_push_subtitle, 6);
        sViewsWithIds.put(R.id.fragment_settings_push_switch, 7);
        sViewsWithIds.put(R.id.fragment_settings_lockscreen_switch, 8);
        sViewsWithIds.put(R.id.fragment_settings_profile, 9);
        sViewsWithIds.put(R.id.fragment_settings_two_factor, 10);
        sViewsWithIds.put(R.id.fragment_settings_tracking, 11);
    }

    public SettingsFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: index 0 plus the eleven ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private SettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's view order; slots with no view in this layout
        // get null, so callers of the base binding find null there.
        super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2], (ConstraintLayout) bindings[3],
                (ImageView) bindings[4], (TextView) bindings[5], null, null, null, null, null, null, null, null, null,
                (TextView) bindings[6], null, null, null, (Switch) bindings[7], (Switch) bindings[8],
                (ConstraintLayout) bindings[9], (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[11]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPushEnabled(@Nullable Boolean pushEnabled) {
        // The field belongs to the base class; bit 1 makes executeBindings set the push switch.
        this.pushEnabled = pushEnabled;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setLockScreenEnabled(@Nullable Boolean lockScreenEnabled) {
        // Bit 2 selects the lock-screen switch.
        this.lockScreenEnabled = lockScreenEnabled;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setOidcLogin(@Nullable Boolean oidcLogin) {
        // Bit 4 selects the two-factor row's visibility.
        this.oidcLogin = oidcLogin;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        requestRebind();
    }

    /**
     * Neither the value nor a flag is kept, so the e-mail value is not stored.
     */
    @Override
    public void setEmailEnabled(@Nullable Boolean emailEnabled) {
        // fragment_settings has no e-mail row.
    }

    @Override
    public void setNewsletterEnabled(@Nullable Boolean newsletterEnabled) {
        // Stored without a dirty bit or a rebind, so it changes no view here.
        this.newsletterEnabled = newsletterEnabled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing together under the lock sends a setter that runs during the pass
            // into the next one.
            mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 1L) != 0L) {
            // safeUnbox turns a null Boolean into false, so null leaves the switch off.
            CompoundButtonBindingAdapter.setChecked(pushSwitch, ViewDataBinding.safeUnbox(pushEnabled));
        }
        if ((dirtyFlags & 2L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(lockScreenSwitch, ViewDataBinding.safeUnbox(lockScreenEnabled));
        }
        if ((dirtyFlags & 4L) != 0L) {
            // A null oidcLogin unboxes to false, so the two-factor row shows unless the value is
            // true.
            twoFactorButton.setVisibility(ViewDataBinding.safeUnbox(oidcLogin) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until a pass has cleared all bits.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 7 sets all three bits, replacing the -1 the field started with.
            mDirtyFlags = 7L;
        }
        requestRebind();
    }
}
