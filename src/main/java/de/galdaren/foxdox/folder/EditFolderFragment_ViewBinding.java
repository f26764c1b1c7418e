/*
 * Connects EditFolderFragment to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the fragment's fields, and attaches debounced click listeners that call
 * openChooseDocumentType and saveFolder. unbind reverses this, clearing the fields and listeners
 * so the fragment keeps no view references after its view is gone. unbind may be called only once.
 */
package de.galdaren.foxdox.folder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditFolderFragment_ViewBinding implements Unbinder {
  private EditFolderFragment target;

  private View documentTypeView;

  private View saveButtonView;

  public EditFolderFragment_ViewBinding(EditFolderFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The description
    // string names the field in that error message.
    target.nameInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_folder_name_input_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.nameInput = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_folder_name_input, "field 'nameInput'", TextInputEditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.documentTypeInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_document_type_input_layout, "field 'documentTypeInputLayout'", TextInputLayout.class);
    // The document type input is both a field and a click target. It is found once, cast
    // separately, and kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput' and method 'openChooseDocumentType'");
    target.documentTypeInput = Utils.castView(view, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput'", TextInputEditText.class);
    documentTypeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap does
    // not open two choosers or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChooseDocumentType();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_bottom_bar_create_folder, "method 'saveFolder'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveFolder();
      }
    });
  }

  @Override
  public void unbind() {
    EditFolderFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameInputLayout = null;
    target.nameInput = null;
    target.progressBar = null;
    target.documentTypeInputLayout = null;
    target.documentTypeInput = null;

    documentTypeView.setOnClickListener(null);
    documentTypeView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
