/*
 * Fills the info screen's four included items without any inputs. On a full rebind it gives each
 * item a string resource as text and a corner position: TOP for termsItem, BOTTOM for
 * openSourceItem and NONE for the two in between. It then runs every item's own pending bindings.
 * The constructor attaches each item binding as a child, so its pending state, invalidation and
 * execution all go through this parent.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import model.CornerPosition;
import de.foxdox.postbox.R;

public class InfoFragmentBindingImpl extends InfoFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized for the 9 binding slots; the four layout_info_item includes sit inside the view in
        // slot 1 and take slots 5 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[] {"layout_info_item", "layout_info_item", "layout_info_item", "layout_info_item"},
            new int[] {5, 6, 7, 8},
            new int[] {R.layout.layout_info_item,
                R.layout.layout_info_item,
                R.layout.layout_info_item,
                R.layout.layout_info_item});
        sViewsWithIds = null;
    }
    private final RootViewBinder imprintBinding;
    private final RootViewBinder openSourceBinding;
    private final RootViewBinder privacyBinding;
    private final NestedScrollView mboundView0;
    private final LinearLayout mboundView1;
    private long mDirtyFlags = -1L;

    public InfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private InfoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 goes to termsItem and slot 8 to openSourceItem, matching the TOP and BOTTOM
        // corners set in executeBindings.
        super(bindingComponent, root, 4
            , (CornerTextBindingBase) bindings[6]
            , (CornerTextBindingBase) bindings[8]
            , (CornerTextBindingBase) bindings[7]
            , (CornerTextBindingBase) bindings[5]
            );
        // Makes this binding the child's container, so a rebind request from the child is routed
        // to this parent.
        setContainedBinding(imprintItem);
        setContainedBinding(openSourceItem);
        setContainedBinding(privacyItem);
        setContainedBinding(termsItem);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        Object _mboundView2 = bindings[2];
        // Slots 2 to 4 get their own bindings through RootViewBinder.bind; a slot with no view
        // leaves the field null.
        this.imprintBinding = (_mboundView2 != null) ? RootViewBinder.bind((android.view.View) _mboundView2) : null;
        Object _mboundView3 = bindings[3];
        this.openSourceBinding = (_mboundView3 != null) ? RootViewBinder.bind((android.view.View) _mboundView3) : null;
        Object _mboundView4 = bindings[4];
        this.privacyBinding = (_mboundView4 != null) ? RootViewBinder.bind((android.view.View) _mboundView4) : null;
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
        // Also pending while any child item still has pending bindings.
        if (termsItem.hasPendingBindings()) {
            return true;
        }
        if (imprintItem.hasPendingBindings()) {
            return true;
        }
        if (privacyItem.hasPendingBindings()) {
            return true;
        }
        if (openSourceItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed; each child is then invalidated too, so the whole screen rebinds.
            mDirtyFlags = 0x10L;
        }
        termsItem.invalidateAll();
        imprintItem.invalidateAll();
        privacyItem.invalidateAll();
        openSourceItem.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only a full rebind sets these values, since no setter marks anything dirty.
        if ((dirtyFlags & 0x10L) != 0) {
            CornerPosition none = CornerPosition.NONE;
            // CornerPosition values are passed as their toString() text.
            imprintItem.setCornerPosition(none.toString());
            imprintItem.setText(getRoot().getResources().getString(R.string.Imprint));
            openSourceItem.setCornerPosition(CornerPosition.BOTTOM.toString());
            openSourceItem.setText(getRoot().getResources().getString(R.string.Opensource));
            privacyItem.setCornerPosition(none.toString());
            privacyItem.setText(getRoot().getResources().getString(R.string.PrivacyStatement));
            termsItem.setCornerPosition(CornerPosition.TOP.toString());
            termsItem.setText(getRoot().getResources().getString(R.string.TermsAndConditions));
        }
        // Runs on every pass, not only after a full rebind, so a child's own pending changes are
        // applied together with the parent's.
        ViewDataBinding.executeBindingsOn(termsItem);
        ViewDataBinding.executeBindingsOn(imprintItem);
        ViewDataBinding.executeBindingsOn(privacyItem);
        ViewDataBinding.executeBindingsOn(openSourceItem);
    }
}
