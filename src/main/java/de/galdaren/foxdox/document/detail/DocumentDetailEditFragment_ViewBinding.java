/*
 * Binds the edit fragment's type field, attribute layout, progress bar and save button. Clicks on
 * the type field go to openChooseDocumentType and clicks on save go to updateDocument. unbind
 * reverses this once. All four lookups are required, so a layout missing any one of them fails
 * when the binding is built.
 */
package de.galdaren.foxdox.document.detail;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import de.galdaren.foxdox.ui.EditableDocumentDetailsLayout;
import de.foxdox.postbox.R;

public class DocumentDetailEditFragment_ViewBinding implements Unbinder {
  private DocumentDetailEditFragment target;

  private View documentTypeView;

  private View saveView;

  public DocumentDetailEditFragment_ViewBinding(final DocumentDetailEditFragment target,
      View source) {
    this.target = target;

    View view;
    // One view serves both as the documentTypeInput field and as a click target, so the lookup
    // description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.layout_document_detail_attributes_type, "field 'documentTypeInput' and method 'openChooseDocumentType'");
    target.documentTypeInput = Utils.castView(view, R.id.layout_document_detail_attributes_type, "field 'documentTypeInput'", TextInputEditText.class);
    documentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openChooseDocumentType();
      }
    });
    target.editableDocumentDetailsLayout = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_edit_attributes, "field 'editableDocumentDetailsLayout'", EditableDocumentDetailsLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_document_detail_edit_progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fragment_document_detail_edit_save, "method 'updateDocument'");
    saveView = view;
    // The save click is debounced: clicks that arrive before the main thread has handled the first
    // one are dropped, so a rapid double tap starts a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDocument();
      }
    });
  }

  @Override
  public void unbind() {
    DocumentDetailEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.documentTypeInput = null;
    target.editableDocumentDetailsLayout = null;
    target.progressBar = null;

    // Both click views are set unconditionally in the constructor, so no null checks are needed
    // here. Removing the listeners stops the views from calling into the unbound fragment.
    documentTypeView.setOnClickListener(null);
    documentTypeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
