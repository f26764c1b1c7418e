/*
 * Data binding for the tracking settings layout. mapBindings collects the layout's views into a
 * two-slot array. The switch in slot 1 becomes trackingSwitch, and the root in slot 0 has its tag
 * cleared. The layout has no variables, so executeBindings does nothing and no bindings are ever
 * pending.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

/**
 * Binding of fragment_tacking_settings: the tracking switch; the layout has no variables.
 */
public class TrackingSettingsFragmentBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is where the private constructor reads the switch from; slot 0 holds the root.
        sViewsWithIds.put(R.id.fragment_tacking_settings_switch, 1);
    }

    @NonNull
    public final Switch trackingSwitch;

    public TrackingSettingsFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TrackingSettingsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.trackingSwitch = (Switch) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
