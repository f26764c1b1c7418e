/*
 * Binds a chooser row. setLabel and setSelected each store their value, set bit 0x1 or 0x2 and
 * request a rebind. executeBindings writes the label into the row's text view and shows the icon
 * only when the row is selected. Bit 0x4 means a full rebind and is set by invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowChooserBindingImpl extends RowChooserBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * With no ID map, every view is found by its binding tag: slot 0 is the root container, slot 1
   * the text view and slot 2 the icon.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.TextView mboundView1;

  public RowChooserBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RowChooserBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (de.galdaren.foxdox.ui.RoundedCornerLayout) bindings[0]
        , (android.widget.ImageView) bindings[2]
    );
    this.cornerLayout.setTag(null);
    this.iconView.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setLabel(@Nullable String label) {
    this.mLabel = label;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  public void setSelected(boolean selected) {
    this.mSelected = selected;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String label = mLabel;
    boolean selected = mSelected;
    int selectedIconViewVISIBLEIconViewGONE = 0;

    // 0x6 is selected or full rebind. Example: setSelected(false) sets the icon to View.GONE, so
    // it also stops taking up layout space.
    if ((dirtyFlags & 0x6L) != 0) {
      if ((dirtyFlags & 0x6L) != 0) {
        if (selected) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }

      // read selected ? View.VISIBLE : View.GONE
      selectedIconViewVISIBLEIconViewGONE = ((selected) ? (android.view.View.VISIBLE)
          : (android.view.View.GONE));
    }
    // 0x5 is label or full rebind. A null label is passed to the text view as null.
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, label);
    }
    if ((dirtyFlags & 0x6L) != 0) {

      this.iconView.setVisibility(selectedIconViewVISIBLEIconViewGONE);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
