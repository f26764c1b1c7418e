/*
 * Declares the binding for the info screen layout: four included item bindings as public fields,
 * plus static inflate helpers that return the binding of an inflated fragment_info layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

public abstract class InfoFragmentBinding extends ViewDataBinding {
    /**
     * Each field is the binding of an included item layout, not a view; the implementation sets
     * its text and corner position.
     */
    public final CornerTextBindingBase imprintItem;
    public final CornerTextBindingBase openSourceItem;
    public final CornerTextBindingBase privacyItem;
    public final CornerTextBindingBase termsItem;

    protected InfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CornerTextBindingBase imprintItem, CornerTextBindingBase openSourceItem,
        CornerTextBindingBase privacyItem, CornerTextBindingBase termsItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imprintItem = imprintItem;
        this.openSourceItem = openSourceItem;
        this.privacyItem = privacyItem;
        this.termsItem = termsItem;
    }

    public static InfoFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InfoFragmentBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates fragment_info under root, attaching only when attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_info, root, attachToRoot, component);
    }
}
