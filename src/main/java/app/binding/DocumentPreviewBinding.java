/*
 * Binds the document preview layout. The constructor finds the layout's views, passes them to
 * DocumentPreviewBindingBase and schedules a first binding pass. Its only variable, loaded, has
 * one visible effect: executeBindings hides the options layout when loaded is true and shows it
 * when loaded is false. The steps are linked by bits in mDirtyFlags. setLoaded sets 0x1 and
 * invalidateAll sets 0x2. executeBindings applies the visibility when either bit is set, then
 * clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

public class DocumentPreviewBinding extends DocumentPreviewBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view IDs to slots of the bindings array, so views found by these IDs fill slots 2 to 11.
   * Slots 0 and 1 have no entry here and are filled from the views' binding tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.fragment_document_preview_pdf, 2);
    sViewsWithIds.put(R.id.fragment_document_preview_short_cut_download, 3);
    sViewsWithIds.put(R.id.fragment_document_preview_short_cut_open, 4);
    sViewsWithIds.put(R.id.fragment_document_preview_short_cut_send_copy, 5);
    sViewsWithIds.put(R.id.fragment_document_preview_short_cut_open_details, 6);
    sViewsWithIds.put(R.id.fragment_document_preview_no_preview, 7);
    sViewsWithIds.put(R.id.fragment_document_preview_encrypted, 8);
    sViewsWithIds.put(R.id.fragment_document_preview_encrypted_decrypt_button, 9);
    sViewsWithIds.put(R.id.fragment_document_preview_html, 10);
    sViewsWithIds.put(R.id.fragment_document_preview_progress, 11);
  }
  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public DocumentPreviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree into an array of 12 slots. The private constructor casts
    // each slot to a fixed view type, so the slot numbers must agree with the map above and with
    // the layout's tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private DocumentPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.Button) bindings[9]
      , (android.webkit.WebView) bindings[10]
      , (android.widget.LinearLayout) bindings[7]
      , (com.github.barteksc.pdfviewer.PDFView) bindings[2]
      , (android.widget.ProgressBar) bindings[11]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.ImageView) bindings[5]
      );
    this.optionsLayout.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules a first pass so the options layout reflects the current loaded value even if
    // setLoaded is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the all-ones starting value with the single rebind-everything bit, which
        // executeBindings treats the same as a change to loaded.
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
  public void setLoaded(boolean loaded) {
    this.mLoaded = loaded;
    // The bit is set under the lock so it cannot be lost to a concurrent executeBindings that is
    // copying and clearing the flags.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the flags in one locked step. A change made while this pass runs sets a
      // fresh bit and triggers another pass instead of being erased.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean loaded = mLoaded;
    int loadedOptionsLayoutGONEOptionsLayoutVISIBLE = 0;

    // Example: setLoaded(true) sets 0x1, so this test passes and the options layout gets
    // View.GONE. With false, the same path gives View.VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {
        if((dirtyFlags & 0x3L) != 0) {
            if(loaded) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


            // read loaded ? View.GONE : View.VISIBLE
            loadedOptionsLayoutGONEOptionsLayoutVISIBLE = ((loaded) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.optionsLayout.setVisibility(loadedOptionsLayoutGONEOptionsLayoutVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
