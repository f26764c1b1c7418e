package de.galdaren.foxdox.folder.choose;

import android.view.View;
import android.widget.TextView;

import de.galdaren.foxdox.base.FoxdoxListFragment_ViewBinding;
import de.foxdox.postbox.R;

import j1.b_2;
import j1.c_2;

public class ChooseFolderFragment_ViewBinding extends FoxdoxListFragment_ViewBinding {
  private ChooseFolderFragment target;

  private View chooseButtonView;

  private View cancelButtonView;

  /**
   * Binds the choose and cancel buttons. The list views are bound by the superclass.
   */
  public ChooseFolderFragment_ViewBinding(ChooseFolderFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = c_2.c(source, R.id.fragment_choose_folder_bottom_bar_choose, "field 'chooseButton' and method 'choose'");
    target.chooseButton = c_2.b(view, R.id.fragment_choose_folder_bottom_bar_choose, "field 'chooseButton'", TextView.class);
    chooseButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.choose();
      }
    });
    view = c_2.c(source, R.id.fragment_choose_folder_bottom_bar_cancel, "method 'cancel'");
    cancelButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.cancel();
      }
    });
  }
}
