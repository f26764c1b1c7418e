/*
 * Abstract binding for the list sorting bottom sheet. It exposes the radio group and its three
 * radio buttons, the ascending and descending containers with their labels, and the outer sorting
 * container. It also declares one SortOrder variable with an abstract setter. The inflate
 * overloads create layout_list_sorting_bottom_sheet typed as this class. The subclass decides from
 * the sort state which button is checked and which direction is highlighted.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.contacts.SortOrder;
import de.foxdox.postbox.R;

public abstract class SortingBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioAscending;

  @NonNull
  public final RadioButton radioDescending;

  @NonNull
  public final RadioButton radioDefault;

  @NonNull
  public final RelativeLayout ascendingContainer;

  @NonNull
  public final TextView ascendingLabel;

  @NonNull
  public final RelativeLayout descendingContainer;

  @NonNull
  public final AppCompatTextView descendingLabel;

  @NonNull
  public final LinearLayout sortingContainer;

  /**
   * Read by the subclass's binding pass. Null is allowed and is handled there as order 0, not
   * ascending.
   */
  protected SortOrder mSortingState;

  /**
   * The parameter order must match the casts in the implementing constructor, because each
   * argument is taken from a fixed slot of the bindings array.
   */
  protected SortingBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup radioGroup, RadioButton radioAscending, RadioButton radioDescending,
      RadioButton radioDefault, RelativeLayout ascendingContainer, TextView ascendingLabel,
      RelativeLayout descendingContainer, AppCompatTextView descendingLabel,
      LinearLayout sortingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioGroup = radioGroup;
    this.radioAscending = radioAscending;
    this.radioDescending = radioDescending;
    this.radioDefault = radioDefault;
    this.ascendingContainer = ascendingContainer;
    this.ascendingLabel = ascendingLabel;
    this.descendingContainer = descendingContainer;
    this.descendingLabel = descendingLabel;
    this.sortingContainer = sortingContainer;
  }

  public abstract void setSortingState(@Nullable SortOrder sortingState);

  @NonNull
  public static SortingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SortingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root view of the returned binding is the FrameLayout at the top of this layout.
    return ViewDataBinding.<SortingBottomSheetBinding>inflateInternal(inflater, R.layout.layout_list_sorting_bottom_sheet, root, attachToRoot, component);
  }
}
