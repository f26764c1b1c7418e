// Stand-in for the data binding runtime's CompoundButtonBindingAdapter (runtime not served).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {
    /**
     * Sets the checked state only when it differs, so an unchanged value fires no listener.
     */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
