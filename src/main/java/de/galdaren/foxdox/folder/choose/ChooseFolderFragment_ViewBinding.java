/*
 * Extends the list fragment's binding with the choose button field and debounced click handlers
 * for choose and cancel. unbind clears this class's own references first and then the parent's. It
 * throws if called twice.
 */
package de.galdaren.foxdox.folder.choose;

import android.view.View;
import android.widget.TextView;

import de.galdaren.foxdox.base.FoxdoxListFragment_ViewBinding;
import de.foxdox.postbox.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseFolderFragment_ViewBinding extends FoxdoxListFragment_ViewBinding {
  private ChooseFolderFragment target;

  private View chooseButtonView;

  private View cancelButtonView;

  public ChooseFolderFragment_ViewBinding(ChooseFolderFragment target, View source) {
    // The parent binds the shared list views before this class adds its buttons.
    super(target, source);

    this.target = target;

    View view;
    // The choose button is kept as a field so ChooseFolderWithFilterFragment can disable it. The
    // cancel button is only a click target.
    view = Utils.findRequiredView(source, R.id.fragment_choose_folder_bottom_bar_choose, "field 'chooseButton' and method 'choose'");
    target.chooseButton = Utils.castView(view, R.id.fragment_choose_folder_bottom_bar_choose, "field 'chooseButton'", TextView.class);
    chooseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choose();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_choose_folder_bottom_bar_cancel, "method 'cancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseButton = null;

    chooseButtonView.setOnClickListener(null);
    chooseButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    // Parent unbinding runs last, after this class's references are cleared, so each class clears
    // only its own fields.
    super.unbind();
  }
}
