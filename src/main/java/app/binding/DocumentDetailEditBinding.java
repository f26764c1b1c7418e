/*
 * Binds a document to an editable details layout and switches that layout into edit mode. Bit 1
 * marks a new document and bit 2, set by invalidateAll, a full refresh. Both push the document to
 * the editor, but only the full refresh sets edit mode.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.documents2.DocumentWithAttributes;
import de.galdaren.foxdox.ui.EditableDocumentDetailsLayout;
import de.foxdox.postbox.R;

public class DocumentDetailEditBinding extends DocumentDetailEditBindingBase {

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The scroll view, bottom bar, save button and progress bar take slots 2 to 5 by id, while
        // the editor in slot 1 and the root in slot 0 are found by tags.
        sViewsWithIds.put(R.id.fragment_document_detail_edit_scrollView, 2);
        sViewsWithIds.put(R.id.fragment_document_detail_edit_bottom_bar, 3);
        sViewsWithIds.put(R.id.fragment_document_detail_edit_save, 4);
        sViewsWithIds.put(R.id.fragment_document_detail_edit_progress, 5);
    }


    // views

    @NonNull
    private final RelativeLayout root;

    // variables
    private long dirtyFlags = -1L;


    public DocumentDetailEditBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setDocument(@Nullable DocumentWithAttributes document) {
        this.document = document;
            // The bit is set under the lock executeBindings uses, so a document set mid-pass is
            // applied on the next pass.
            synchronized (this) {
                dirtyFlags |= 1;
    }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // variables
        DocumentWithAttributes document = this.document;

        // 0x3 covers a new document and a full refresh, so the document is pushed again after
        // invalidateAll even when it has not changed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.editor.setDocumentWithAttributes(document);
        }
        // Bit 2 comes only from invalidateAll, so any later invalidateAll applies edit mode again.
        if ((dirtyFlags & 0x2L) != 0) {
            // set once, on the first binding pass
            this.editor.setEditMode(true);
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
            // Replacing pending bits with 0x2 still reapplies the document, because the 0x3 mask
            // includes it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private DocumentDetailEditBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        super(bindingComponent, root, 0, (EditableDocumentDetailsLayout) bindings[1], (RelativeLayout) bindings[3], (ProgressBar) bindings[5], (TextView) bindings[4], (NestedScrollView) bindings[2]);
        this.editor.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // The first pass both loads the current document and enables edit mode.
        invalidateAll();
    }
}
