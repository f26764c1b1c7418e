package de.galdaren.foxdox.folder;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

import j1.b_2;
import j1.c_2;

public class EditFolderFragment_ViewBinding implements Unbinder {
  private EditFolderFragment target;

  private View documentTypeView;

  private View saveButtonView;

  /**
   * Binds views by id and wires the two click handlers. A missing required view fails here with
   * the quoted field name.
   */
  public EditFolderFragment_ViewBinding(EditFolderFragment target, View source) {
    this.target = target;

    View view;
    target.nameInputLayout = c_2.d(source, R.id.fragment_create_folder_folder_name_input_layout, "field 'nameInputLayout'", TextInputLayout.class);
    target.nameInput = c_2.d(source, R.id.fragment_create_folder_folder_name_input, "field 'nameInput'", TextInputEditText.class);
    target.progressBar = c_2.d(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.documentTypeInputLayout = c_2.d(source, R.id.fragment_create_folder_document_type_input_layout, "field 'documentTypeInputLayout'", TextInputLayout.class);
    // The document type field is not typed into: tapping it opens the chooser.
    view = c_2.c(source, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput' and method 'openChooseDocumentType'");
    target.documentTypeInput = c_2.b(view, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput'", TextInputEditText.class);
    documentTypeView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.openChooseDocumentType();
      }
    });
    // The bottom bar button only has a click binding; no field keeps it.
    view = c_2.c(source, R.id.fragment_create_folder_bottom_bar_create_folder, "method 'saveFolder'");
    saveButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.saveFolder();
      }
    });
  }
}
