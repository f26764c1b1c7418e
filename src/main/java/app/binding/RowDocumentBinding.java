/*
 * Abstract binding for a document list row. It holds final references to the row's views: the
 * selection check box, five status icons, the thumbnail, the name, date and size texts, and their
 * containers. It also declares six variables, each with an abstract setter, and the protected
 * fields hold their values for the implementing binding. It declares no inflate method of its own.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.contacts.ContactInfo;
import app.contacts.EditableContact;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.RoundedCornerLayout;

public abstract class RowDocumentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CheckBox selectionBox;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final FoxdoxImageView thumbnailView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView attachmentIcon;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final RoundedCornerLayout iconContainer;

  @NonNull
  public final TextView sizeView;

  protected boolean mSelectable;

  protected ContactInfo mSortingDirection;

  protected boolean mUnread;

  protected String mKeyword;

  protected EditableContact mFilter;

  protected boolean mFlagged;

  /**
   * Each view reference is assigned once here and, being final, never replaced, so callers can
   * keep these references for the life of the binding.
   */
  protected RowDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, CheckBox selectionBox, ConstraintLayout contentLayout,
      ImageView avatarView, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ImageView iconFive, FoxdoxImageView thumbnailView, TextView nameView,
      ImageView attachmentIcon, TextView dateView, RoundedCornerLayout iconContainer,
      TextView sizeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.selectionBox = selectionBox;
    this.contentLayout = contentLayout;
    this.avatarView = avatarView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.thumbnailView = thumbnailView;
    this.nameView = nameView;
    this.attachmentIcon = attachmentIcon;
    this.dateView = dateView;
    this.iconContainer = iconContainer;
    this.sizeView = sizeView;
  }

  /**
   * Takes a primitive, as setUnread and setFlagged do, so these three always carry a value.
   */
  public abstract void setSelectable(boolean selectable);

  /**
   * Accepts null, as setKeyword and setFilter do.
   */
  public abstract void setSortingDirection(@Nullable ContactInfo sortingDirection);

  public abstract void setUnread(boolean unread);

  public abstract void setKeyword(@Nullable String keyword);

  public abstract void setFilter(@Nullable EditableContact filter);

  public abstract void setFlagged(boolean flagged);
}
