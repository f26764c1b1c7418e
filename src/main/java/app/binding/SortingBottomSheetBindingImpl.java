/*
 * Turns a SortOrder into the sheet's visual state. setSortingState stores the value, sets bit 0x1
 * and requests a rebind, while invalidateAll sets 0x2. When either bit is set, executeBindings
 * reads the order number and the ascending flag. It then checks a radio button chosen by the
 * order. It also colors the two direction rows so that exactly one has an accent background with
 * white text and the other a white background with accent text.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.contacts.SortOrder;
import de.foxdox.postbox.R;

public class SortingBottomSheetBindingImpl extends SortingBottomSheetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the radio group and the sorting container are found by ID, in slots 8 and 9. Slots 0 to
    // 7 come from binding tags and are the views whose tags the constructor clears.
    sViewsWithIds.put(R.id.layout_list_radio_group, 8);
    sViewsWithIds.put(R.id.sorting_container, 9);
  }
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public SortingBottomSheetBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Ten slots: indices 0 to 7 from tags plus the two views found by ID.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private SortingBottomSheetBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RadioGroup) bindings[8]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[1]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.RelativeLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        , (android.widget.LinearLayout) bindings[9]
    );
    this.radioAscending.setTag(null);
    this.radioDescending.setTag(null);
    this.radioDefault.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ascendingContainer.setTag(null);
    this.ascendingLabel.setTag(null);
    this.descendingContainer.setTag(null);
    this.descendingLabel.setTag(null);
    setRootTag(root);
    // Until setSortingState is called, the first pass applies the defaults for a null state
    // described below.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void setSortingState(@Nullable SortOrder sortingState) {
    this.mSortingState = sortingState;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and zeroing the flags together means a state change made during the pass triggers
      // a new pass instead of being cleared.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.contacts.SortOrder sortingState = mSortingState;
    boolean sortingStateAscending = false;
    int sortingStateOrder = 0;
    boolean sortingStateOrderZero = false;
    boolean sortingStateOrderOne = false;
    boolean sortingStateOrderTwo = false;
    boolean sortingStateDescending = false;
    // Each color is resolved from a resource through the context of the view it will be applied
    // to.
    int ascendingContainerColor = 0;
    int ascendingLabelColor = 0;
    int descendingContainerColor = 0;
    int descendingLabelColor = 0;

    if ((dirtyFlags & 0x3L) != 0) {


      // With a null state, both values keep their defaults, order 0 and ascending false. That
      // checks the default button and highlights the descending row.
      if (sortingState != null) {
        // read sortingState.getOrder()
        sortingStateOrder = sortingState.getOrder();
        // read sortingState.isAscending()
        sortingStateAscending = sortingState.isAscending();
      }
      // Example: ascending true gives the ascending container colorAccent and its label white.
      // Ascending false gives a white container and an accent label.
      if ((dirtyFlags & 0x3L) != 0) {
        if (sortingStateAscending) {
          dirtyFlags |= 0x80L;
          dirtyFlags |= 0x200L;
        } else {
          dirtyFlags |= 0x40L;
          dirtyFlags |= 0x100L;
        }
      }

      // read sortingState.getOrder() == 1
      sortingStateOrderOne = (sortingStateOrder) == (1);
      // read sortingState.getOrder() == 2
      sortingStateOrderTwo = (sortingStateOrder) == (2);
      // read sortingState.getOrder() == 0
      sortingStateOrderZero = (sortingStateOrder) == (0);
      // read sortingState.isAscending() ? colorAccent : white
      ascendingContainerColor =
          ((sortingStateAscending) ? (ViewDataBinding.getColorFromResource(ascendingContainer,
              R.color.colorAccent)) : (ViewDataBinding.getColorFromResource(ascendingContainer,
              android.R.color.white)));
      // read sortingState.isAscending() ? white : colorAccent
      ascendingLabelColor =
          ((sortingStateAscending) ? (ViewDataBinding.getColorFromResource(ascendingLabel,
              android.R.color.white)) : (ViewDataBinding.getColorFromResource(ascendingLabel,
              R.color.colorAccent)));
      // read !sortingState.isAscending()
      sortingStateDescending = !sortingStateAscending;
      // Descending is just the negation of ascending, so the two rows always show opposite color
      // pairs and never both or neither highlighted.
      if ((dirtyFlags & 0x3L) != 0) {
        if (sortingStateDescending) {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x10L;
        }
      }

      // read !sortingState.isAscending() ? colorAccent : white
      descendingContainerColor =
          ((sortingStateDescending) ? (ViewDataBinding.getColorFromResource(
              descendingContainer, R.color.colorAccent)) : (ViewDataBinding.getColorFromResource(
              descendingContainer, android.R.color.white)));
      // read !sortingState.isAscending() ? white : colorAccent
      descendingLabelColor =
          ((sortingStateDescending) ? (ViewDataBinding.getColorFromResource(
              descendingLabel, android.R.color.white)) : (ViewDataBinding.getColorFromResource(
              descendingLabel, R.color.colorAccent)));
    }
    // Radio buttons by order: 2 checks radioAscending, 1 checks radioDescending and 0 checks
    // radioDefault. Any other order leaves all three unchecked, because each button is set from
    // its own comparison.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter
          .setChecked(this.radioAscending, sortingStateOrderTwo);
      androidx.databinding.adapters.CompoundButtonBindingAdapter
          .setChecked(this.radioDescending, sortingStateOrderOne);
      androidx.databinding.adapters.CompoundButtonBindingAdapter
          .setChecked(this.radioDefault, sortingStateOrderZero);
      // Backgrounds take the resolved color as a drawable made by the library's color converter.
      // Label colors are set directly as text colors.
      androidx.databinding.adapters.ViewBindingAdapter
          .setBackground(this.ascendingContainer, androidx.databinding.adapters.Converters
              .convertColorToDrawable(ascendingContainerColor));
      this.ascendingLabel.setTextColor(ascendingLabelColor);
      androidx.databinding.adapters.ViewBindingAdapter
          .setBackground(this.descendingContainer, androidx.databinding.adapters.Converters
              .convertColorToDrawable(descendingContainerColor));
      this.descendingLabel.setTextColor(descendingLabelColor);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
