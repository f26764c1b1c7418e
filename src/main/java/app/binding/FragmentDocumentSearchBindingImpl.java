/*
 * Concrete binding for the search layout. It collects the layout's views, wraps the embedded list
 * section in its own binding, and has no variables to bind. Its dirty flags only record whether a
 * pass is pending, and executeBindings clears them without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

public class FragmentDocumentSearchBindingImpl extends FragmentDocumentSearchBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the toolbar and the search view are found by ID, in slots 3 and 4. Slots 0 to 2 come
    // from binding tags.
    sViewsWithIds.put(R.id.fragment_document_search_toolbar, 3);
    sViewsWithIds.put(R.id.fragment_document_search_toolbar_search, 4);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @Nullable
  private final DocumentListBinding mboundView2;

  public FragmentDocumentSearchBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentDocumentSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.appcompat.widget.Toolbar) bindings[3]
      , (androidx.appcompat.widget.SearchView) bindings[4]
      );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    Object mboundView2Object = bindings[2];
    // Slot 2 can be empty in the inflated hierarchy. In that case mboundView2 stays null instead
    // of the bind failing.
    this.mboundView2 = mboundView2Object != null ? DocumentListBinding.bind((View) mboundView2Object) : null;
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags under the lock is all a pass does, so hasPendingBindings returns false
      // after the first run.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
