/*
 * Abstract binding for a chooser row. It exposes the rounded-corner container and the icon view,
 * and declares a label and a selected flag as variables with abstract setters. The inflate
 * overloads create the row_chooser layout typed as this class, and the shorter one uses the
 * default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.galdaren.foxdox.ui.RoundedCornerLayout;
import de.foxdox.postbox.R;

public abstract class RowChooserBinding extends ViewDataBinding {
  @NonNull
  public final RoundedCornerLayout cornerLayout;

  @NonNull
  public final ImageView iconView;

  /**
   * Label text. The subclass shows it in a text view that this class does not expose.
   */
  protected String mLabel;

  /**
   * Selection state. The subclass turns it into the icon's visibility.
   */
  protected boolean mSelected;

  protected RowChooserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedCornerLayout cornerLayout, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerLayout = cornerLayout;
    this.iconView = iconView;
  }

  public abstract void setLabel(@Nullable String label);

  public abstract void setSelected(boolean selected);

  @NonNull
  public static RowChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowChooserBinding>inflateInternal(inflater, R.layout.row_chooser, root, attachToRoot, component);
  }
}
