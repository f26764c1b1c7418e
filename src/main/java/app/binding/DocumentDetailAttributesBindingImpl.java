/*
 * Concrete binding for the document attribute form. On each rebind it enables or disables the
 * three text fields from the editable flag and fills them from the document's name, its title and
 * the type name. A setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings takes and clears the bits under the lock and runs only the parts whose bits are
 * set. When the type name is an empty string, the type field shows a localized placeholder
 * instead.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.document2.LocalDocument;
import app.documents2.DocumentWithAttributes;
import de.foxdox.postbox.R;

public class DocumentDetailAttributesBindingImpl extends DocumentDetailAttributesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts. The six slots are: 0 the root LinearLayout, 1 to 3 the
        // type, name and description fields, and 4 and 5 the views found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_document_detail_attributes_type_layout, 4);
        sViewsWithIds.put(R.id.fragment_document_detail_attributes_layout, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Dirty bits: 0x1 means editable changed, 0x2 means viewModel changed, and 0x4 means rebind
     * everything. The constructor's invalidateAll replaces the -1 start value with 0x4.
     */
    private long mDirtyFlags = -1;

    public DocumentDetailAttributesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DocumentDetailAttributesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[2]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[4]
            );
        // The tags were only used by mapBindings to locate these fields, so they are cleared here.
        this.descriptionEdit.setTag(null);
        this.nameEdit.setTag(null);
        this.typeEdit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There is no included binding, so this binding's own flags alone decide.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Sets the binding variable {@code viewModel} to {@code viewModel}
     *
     * @param viewModel The variable value to set
     */
    @Override
    public void setViewModel(@Nullable DocumentWithAttributes viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Sets the binding variable {@code editable} to {@code editable}
     *
     * @param editable The variable value to set
     */
    @Override
    public void setEditable(@Nullable java.lang.Boolean editable) {
        this.mEditable = editable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared under the lock, so a setter called meanwhile marks
            // a new change rather than being lost.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // editable
        java.lang.Boolean editable = mEditable;
        // viewModel
        DocumentWithAttributes viewModel = mViewModel;
        // viewModel.getDocumentTypeName() is null or not empty
        boolean viewModelTypeNameAvailable = false;
        // safeUnbox(editable)
        boolean editableBooleanDynamic;
        if ((dirtyFlags & 0x5L) != 0) {
            // 0x5 means editable changed or a full rebind. safeUnbox turns a null editable into
            // false, so until a flag is set, all three fields are disabled.
            editableBooleanDynamic = androidx.databinding.ViewDataBinding.safeUnbox(editable);
        } else {
            editableBooleanDynamic = false;
        }
        // 0x6 means viewModel changed or a full rebind. The text updates below use the same mask,
        // so the null defaults of the else branch are never written to the fields.
        long viewModelDirtyFlags = dirtyFlags & 0x6L;
        // text of the type field
        java.lang.String typeText = null;
        // viewModel.getDocumentTypeName()
        java.lang.String viewModelTypeName;
        // viewModel.getDocument().getTitle(), the description (getDescription() holds the type id)
        java.lang.String viewModelDocumentDescription;
        // viewModel.getDocument().getName()
        java.lang.String viewModelDocumentName;

        if (viewModelDirtyFlags != 0) {
            // viewModel.getDocument()
            LocalDocument viewModelDocument;
            // A null view model leaves the name, title and type name null, and all three fields
            // end up with no text.
            if (viewModel != null) {
                viewModelTypeName = viewModel.getDocumentTypeName();
                viewModelDocument = viewModel.getDocument();
            } else {
                viewModelDocument = null;
                viewModelTypeName = null;
            }
            boolean viewModelTypeNameEmpty = false;
            if (viewModelTypeName != null) {
                viewModelTypeNameEmpty = viewModelTypeName.isEmpty();
            }
            if (viewModelDocument != null) {
                viewModelDocumentName = viewModelDocument.getName();
                viewModelDocumentDescription = viewModelDocument.getTitle();
            } else {
                viewModelDocumentDescription = null;
                viewModelDocumentName = null;
            }
            // Worked cases: a type name of "" gives false, so the placeholder is used; a non-empty
            // name is shown as it is; null counts as available, so typeText stays null and the
            // field is cleared rather than showing the placeholder.
            viewModelTypeNameAvailable = !viewModelTypeNameEmpty;
            if (viewModelDirtyFlags != 0) {
                if (viewModelTypeNameAvailable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        } else {
            viewModelDocumentDescription = null;
            viewModelDocumentName = null;
            viewModelTypeName = null;
        }

        long textDirtyFlags = dirtyFlags & 0x6L;
        if (textDirtyFlags != 0) {
                // The placeholder is read from the type field's own Resources, so it follows that
                // view's locale and configuration.
                typeText = ((viewModelTypeNameAvailable) ? (viewModelTypeName) : (this.typeEdit.getResources().getString(R.string.DocumentTypeNameNotAvailable)));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            // All three fields share one flag, so the form is either fully editable or fully
            // read-only.
            this.descriptionEdit.setEnabled(editableBooleanDynamic);
            this.nameEdit.setEnabled(editableBooleanDynamic);
            this.typeEdit.setEnabled(editableBooleanDynamic);
        }
        if (textDirtyFlags != 0) {
            // TextViewBindingAdapter.setText skips the update when the content is unchanged. This
            // keeps the cursor and selection of a field the user is editing.
            TextViewBindingAdapter.setText(this.descriptionEdit, viewModelDocumentDescription);
            TextViewBindingAdapter.setText(this.nameEdit, viewModelDocumentName);
            TextViewBindingAdapter.setText(this.typeEdit, typeText);
        }
    }
}
