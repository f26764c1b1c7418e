/*
 * Binds a text and a corner position to a rounded layout and its single text child. Each setter
 * marks one dirty bit, 1 for the text and 2 for the corner position. executeBindings then applies
 * only the changed views, and bit 4 from invalidateAll refreshes both.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import de.galdaren.foxdox.ui.RoundedCornerLayout;

public class CornerTextBinding extends CornerTextBindingBase {

    private static final IncludedLayouts sIncludes = null;

    /**
     * With no id map, mapBindings finds both views through their layout tags alone.
     */
    private static final SparseIntArray sViewsWithIds = null;


    // views

    @NonNull
    private final RoundedCornerLayout cornerLayout;

    @NonNull
    private final TextView text2;

    // variables

    private long dirtyFlags = -1L;


    public CornerTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCornerPosition(String cornerPosition) {
        this.cornerPosition = cornerPosition;
            // Setting the bit under the lock used by executeBindings keeps a change made mid-pass
            // for the next pass.
            synchronized (this) {
                dirtyFlags |= 2;
    }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setText(String text) {
        this.text = text;
            synchronized (this) {
                dirtyFlags |= 1;
    }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are taken and cleared together so concurrent setters are not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // variables
        String title = this.text;
        String key = this.cornerPosition;

        // each bit in dirtyFlags marks a binding expression that has to be evaluated again
        if ((dirtyFlags & 0x6L) != 0) {
            this.cornerLayout.setCornerPosition(key);

        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.text2, title);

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
            // Replaces pending bits with the full-refresh bit, which both masks in executeBindings
            // contain.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    private CornerTextBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root layout and slot 1 the text view.
        this.cornerLayout = (RoundedCornerLayout) bindings[0];
        this.cornerLayout.setTag(null);
        this.text2 = (TextView) bindings[1];
        this.text2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
