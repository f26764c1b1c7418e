/*
 * Connects CreateFolderFragment's seven view fields. It adds a TextWatcher that calls inputChanged
 * after each edit of the name, and debouncing click listeners on the parent input, the type input
 * and the create button. Each view that gets a listener is kept, so unbind can detach the listener
 * before nulling the references. unbind may be called only once.
 */
package de.galdaren.foxdox.folder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateFolderFragment_ViewBinding implements Unbinder {
  private CreateFolderFragment target;

  /**
   * Views kept only so unbind can remove the listeners attached to them.
   */
  private View inputView;
  /**
   * The same watcher instance is needed to remove it later.
   */
  private TextWatcher textWatcher;
  private View parentFolderView;
  private View documentTypeView;
  private View createButtonView;

  public CreateFolderFragment_ViewBinding(final CreateFolderFragment target, View source) {
    this.target = target;

    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_folder_name_input_layout, "field 'inputLayout'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_folder_name_input, "field 'input' and method 'inputChanged'");
    target.input = Utils.castView(view, R.id.fragment_create_folder_folder_name_input, "field 'input'", TextInputEditText.class);
    inputView = view;
    // Only afterTextChanged forwards to the fragment, matching its AFTER_TEXT_CHANGED
    // registration; the other two callbacks are empty by design.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.inputChanged();
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.parentFolderInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_parent_folder_input_layout, "field 'parentFolderInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_parent_folder_input, "field 'parentFolderInput' and method 'openParentFolderChooser'");
    target.parentFolderInput = Utils.castView(view, R.id.fragment_create_folder_parent_folder_input, "field 'parentFolderInput'", TextInputEditText.class);
    parentFolderView = view;
    // Tapping the parent-folder text field opens the chooser instead of editing text; the debounce
    // keeps a double tap from opening it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openParentFolderChooser();
      }
    });
    target.documentTypeInputLayout = Utils.findRequiredViewAsType(source, R.id.fragment_create_folder_document_type_input_layout, "field 'documentTypeInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput' and method 'openChooseDocumentType'");
    target.documentTypeInput = Utils.castView(view, R.id.fragment_create_folder_document_type_input, "field 'documentTypeInput'", TextInputEditText.class);
    documentTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openChooseDocumentType();
      }
    });
    // The create button has no field, only a click method, so it is looked up plainly without a
    // cast.
    view = Utils.findRequiredView(source, R.id.fragment_create_folder_bottom_bar_create_folder, "method 'createFolder'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createFolder();
      }
    });
  }

  @Override
  public void unbind() {
    CreateFolderFragment target = this.target;
    // The target is cleared just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputLayout = null;
    target.input = null;
    target.progressBar = null;
    target.parentFolderInputLayout = null;
    target.parentFolderInput = null;
    target.documentTypeInputLayout = null;
    target.documentTypeInput = null;

    ((TextView) inputView).removeTextChangedListener(textWatcher);
    // The watcher was detached from the same view instance just before, so dropping these
    // references leaves no listener calling into the fragment.
    textWatcher = null;
    inputView = null;
    // Click listeners are removed before the views are released, so a late tap cannot reach a
    // fragment whose fields are already null.
    parentFolderView.setOnClickListener(null);
    parentFolderView = null;
    documentTypeView.setOnClickListener(null);
    documentTypeView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
