/*
 * Data binding class for the fragment_upload_bottom_sheet layout. It keeps final references to the
 * header, the rename row, the do-not-upload row and their images, plus one layout variable holding
 * the file name. The concrete subclass implements setFileName and shows the value in the views.
 * Instances come from inflate, which uses the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.foxdox.postbox.R;

/**
 * Binding of fragment_upload_bottom_sheet: the options for one file about to be uploaded.
 */
public abstract class UploadBottomSheetBindingBase extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout doNotUploadLayout;

  @NonNull
  public final ImageView doNotUploadImage;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout renameLayout;

  @NonNull
  public final ImageView renameImage;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Layout variable written by setFileName; it stays null until a name is passed.
   */
  protected String mFileName;

  /**
   * Views arrive in the order of the fields; swapping two arguments of the same type would compile
   * and bind the wrong view.
   */
  protected UploadBottomSheetBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout doNotUploadLayout, ImageView doNotUploadImage, TextView fileNameView,
      ImageView imageView, ConstraintLayout renameLayout, ImageView renameImage, ConstraintLayout headerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.doNotUploadLayout = doNotUploadLayout;
    this.doNotUploadImage = doNotUploadImage;
    this.fileNameView = fileNameView;
    this.imageView = imageView;
    this.renameLayout = renameLayout;
    this.renameImage = renameImage;
    this.headerLayout = headerLayout;
  }

  /**
   * null is accepted.
   */
  public abstract void setFileName(@Nullable String fileName);

  @NonNull
  public static UploadBottomSheetBindingBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the sheet's root is not added to root yet, and root may be null.
    return ViewDataBinding.<UploadBottomSheetBindingBase>inflateInternal(inflater, R.layout.fragment_upload_bottom_sheet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
