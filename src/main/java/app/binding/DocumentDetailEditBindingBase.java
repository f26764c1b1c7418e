/*
 * Holds the editor, bottom bar, progress bar, save button and scroll view of the document edit
 * screen and inflates that layout through data binding. Concrete subclasses pass the views into
 * the constructor and implement setDocument, which stores the value and schedules the refresh.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.documents2.DocumentWithAttributes;
import de.galdaren.foxdox.ui.EditableDocumentDetailsLayout;
import de.foxdox.postbox.R;

public abstract class DocumentDetailEditBindingBase extends ViewDataBinding {

    /**
     * Receives the bound document and edit mode from the subclass's binding pass.
     */
    public final EditableDocumentDetailsLayout editor;

    public final RelativeLayout bottomBar;

    public final ProgressBar progress;

    public final TextView saveButton;

    public final NestedScrollView scrollView;

    // variables
    protected DocumentWithAttributes document;


    protected DocumentDetailEditBindingBase(Object bindingComponent, View root, int localFieldCount,
        EditableDocumentDetailsLayout editor, RelativeLayout bottomBar, ProgressBar progress,
        TextView saveButton, NestedScrollView scrollView) {
        // The base class records the root view and the number of observed local fields.
        super(bindingComponent, root, localFieldCount);

        this.editor = editor;
        this.bottomBar = bottomBar;
        this.progress = progress;
        this.saveButton = saveButton;
        this.scrollView = scrollView;
    }

    @NonNull
    public static DocumentDetailEditBindingBase inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {

        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DocumentDetailEditBindingBase inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {

        // Inflates the edit-screen layout, attaches it to root only when attachToRoot is true, and
        // casts the created binding to this type.
        return (DocumentDetailEditBindingBase)inflateInternal(inflater, R.layout.fragment_document_detail_edit, root, attachToRoot, component);
    }


    public abstract void setDocument(@Nullable DocumentWithAttributes document);
}
