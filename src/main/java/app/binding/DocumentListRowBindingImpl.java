/*
 * Pushes six row inputs (filter, sortingDirection, keyword, flagged, selectable, unread) into the
 * views of a document list row. Each setter stores its value, ORs one dirty bit into mDirtyFlags
 * under the object's lock and requests a rebind. executeBindings then takes and clears the whole
 * mask in one locked step and derives only the values whose inputs are dirty. It writes each view
 * only when a mask covering that view's inputs is set. Extra bits ORed into the local copy during
 * that pass record which side of each condition was taken, so later steps query only the object
 * that applies.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.contacts.ContactInfo;
import app.contacts.EditableContact;
import de.foxdox.postbox.R;

import java.util.Date;

/**
 * Binds one document row. Each setter sets one dirty bit (filter 0x1, sortingDirection 0x2,
 * keyword 0x4, flagged 0x8, selectable 0x10, unread 0x20) and 0x40 marks a full rebind, so every mask
 * below is "this input or everything".
 */
public class DocumentListRowBindingImpl extends RowDocumentBinding {

    /**
     * No included layouts, so mapBindings only collects plain views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; the value is the slot each gets in the
     * array mapBindings returns, here 12 to 14, after the tagged views in slots 0 to 11.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_document_list_details, 12);
        sViewsWithIds.put(R.id.constraintLayout, 13);
        sViewsWithIds.put(R.id.row_document_list_image_thumb, 14);
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true from construction onward; the
     * constructor's invalidateAll then narrows the mask to 0x40.
     */
    private long mDirtyFlags = -1L;

    public DocumentListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 15 is the length of the bindings array, slots 0 to 14 as used by the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DocumentListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so the row changes only through the setters below. Each cast
        // takes one slot from the bindings array, and the order must match the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (de.galdaren.foxdox.ui.FoxdoxImageView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (de.galdaren.foxdox.ui.RoundedCornerLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag each tagged view carried, which mapBindings used to find it; the three
        // views found through sViewsWithIds are not touched.
        this.selectionBox.setTag(null);
        this.avatarView.setTag(null);
        this.iconOne.setTag(null);
        this.iconTwo.setTag(null);
        this.iconThree.setTag(null);
        this.iconFour.setTag(null);
        this.iconFive.setTag(null);
        this.dateView.setTag(null);
        this.attachmentIcon.setTag(null);
        this.nameView.setTag(null);
        this.iconContainer.setTag(null);
        this.sizeView.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes every bound view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the all-ones start value.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: 0x40 is part of every mask in executeBindings, so
            // it alone covers any input bits set earlier.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public void setSelectable(boolean Selectable) {
        this.mSelectable = Selectable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // The id passed to notifyPropertyChanged tells property-change listeners which input
        // changed; each setter reports its own.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSortingDirection(ContactInfo SortingDirection) {
        this.mSortingDirection = SortingDirection;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setUnread(boolean Unread) {
        this.mUnread = Unread;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setKeyword(String Keyword) {
        this.mKeyword = Keyword;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setFilter(EditableContact Filter) {
        this.mFilter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setFlagged(boolean Flagged) {
        this.mFlagged = Flagged;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask in one locked step means a setter that runs during this
        // pass sets bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Inputs are copied into locals once, so the whole pass works from one set of values.
        EditableContact filter = this.mFilter;
        ContactInfo sortingDirection = this.mSortingDirection;
        java.lang.String keyword = this.mKeyword;
        boolean flagged = this.mFlagged;
        boolean selectable = this.mSelectable;
        boolean unread = this.mUnread;
        // Starts true so a selectable row keeps the unread indicator hidden; only the
        // non-selectable branch below replaces it.
        boolean hideUnreadIndicator = true;
        int avatarVisibility;
        int iconTwoVisibility;
        boolean hasSortingDirection;
        int iconOneVisibility;
        int dateVisibility;
        int iconFourVisibility;
        int iconThreeVisibility;
        int iconFiveVisibility;

        // Bits above 0x40 record which branch each condition took in this pass
        if ((dirtyFlags & 0x43L) != 0) {
            // 0x42 means sortingDirection changed or a full rebind; a filter-only change (0x1)
            // skips straight to choosing the name source.
            long sortingDirectionDirty = dirtyFlags & 0x42L;
            if (sortingDirectionDirty != 0) {
                boolean showsAvatar;
                boolean showsIconTwo;
                boolean showsIconOne;
                Date date;
                boolean showsIconFour;
                boolean showsIconThree;
                boolean showsIconFive;
                // A null sortingDirection hides the avatar and every icon and leaves date null,
                // which makes dateView invisible.
                if (sortingDirection != null) {
                    showsAvatar = sortingDirection.showsAvatar();
                    showsIconTwo = sortingDirection.showsIconTwo();
                    showsIconOne = sortingDirection.showsIconOne();
                    date = sortingDirection.getModified();
                    showsIconFour = sortingDirection.showsIconFour();
                    showsIconThree = sortingDirection.showsIconThree();
                    showsIconFive = sortingDirection.showsIconFive();
                }
                else {
                    date = null;
                    showsAvatar = false;
                    showsIconTwo = false;
                    showsIconOne = false;
                    showsIconFour = false;
                    showsIconThree = false;
                    showsIconFive = false;
                }
                if (sortingDirectionDirty != 0) {
                    dirtyFlags |= showsAvatar ? 0x4000000L : 0x2000000L;
                }
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= showsIconTwo ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= showsIconOne ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= showsIconFour ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= showsIconThree ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= showsIconFive ? 0x4000L : 0x2000L;
                }
                // GONE rather than INVISIBLE, so a hidden avatar or icon gives up its space in the
                // layout.
                avatarVisibility = showsAvatar ? View.VISIBLE : View.GONE;
                iconTwoVisibility = showsIconTwo ? View.VISIBLE : View.GONE;
                iconOneVisibility = showsIconOne ? View.VISIBLE : View.GONE;
                boolean hasDate = date != null;
                iconFourVisibility = showsIconFour ? View.VISIBLE : View.GONE;
                iconThreeVisibility = showsIconThree ? View.VISIBLE : View.GONE;
                iconFiveVisibility = showsIconFive ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x42L) != 0) {
                    dirtyFlags |= hasDate ? 0x10000L : 0x8000L;
                }
                // A missing date uses INVISIBLE instead, so dateView keeps its space: a
                // sortingDirection whose getModified() returns null still lays the row out as if a
                // date were there.
                dateVisibility = hasDate ? View.VISIBLE : View.INVISIBLE;
            }
            else {
                // Placeholders only: every view that reads these values is written under mask
                // 0x42, which is clear in this branch.
                avatarVisibility = 0;
                iconTwoVisibility = 0;
                iconOneVisibility = 0;
                dateVisibility = 0;
                iconFourVisibility = 0;
                iconThreeVisibility = 0;
                iconFiveVisibility = 0;
            }
            // Decides which object supplies the name: sortingDirection when present, otherwise
            // filter.
            hasSortingDirection = sortingDirection != null;
            if ((dirtyFlags & 0x43L) != 0) {
                if (hasSortingDirection) {
                    // 0x10000000 allows sortingDirection's name to be read below; 0x8000000 allows
                    // filter's name to be read instead.
                    dirtyFlags |= 0x10000000L;
                }
                else {
                    dirtyFlags |= 0x8000000L;
                }
            }
        }
        else {
            avatarVisibility = 0;
            iconTwoVisibility = 0;
            hasSortingDirection = false;
            iconOneVisibility = 0;
            dateVisibility = 0;
            iconFourVisibility = 0;
            iconThreeVisibility = 0;
            iconFiveVisibility = 0;
        }

        // 0x46 means keyword changed, sortingDirection changed (its company is the format
        // argument), or a full rebind.
        long keywordDirty = dirtyFlags & 0x46L;
        boolean hasKeyword;
        if (keywordDirty != 0) {
            hasKeyword = keyword != null;
            if (keywordDirty != 0) {
                if (hasKeyword) {
                    // 0x100000 marks a non-null keyword so it gets formatted below; with 0x80000
                    // the date text stays null.
                    dirtyFlags |= 0x100000L;
                }
                else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }
        else {
            hasKeyword = false;
        }

        int selectionBoxVisibility;
        // 0x70 means selectable changed, unread changed, or a full rebind.
        if ((dirtyFlags & 0x70L) != 0) {
            if ((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= selectable ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if (selectable) {
                    // 0x20000 (not selectable) is what lets unread be read further down; with
                    // 0x40000 the indicator stays hidden.
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x50L) != 0) {
                // Only computed under 0x50, so a change to unread alone leaves selectionBox
                // visibility untouched.
                selectionBoxVisibility = selectable ? View.VISIBLE : View.GONE;
            }
            else {
                selectionBoxVisibility = 0;
            }
        }
        else {
            selectionBoxVisibility = 0;
        }

        // Filter's name is only read when sortingDirection is null (bit 0x8000000) and filter
        // exists; otherwise this is null.
        String filterName = (dirtyFlags & 0x8000000L) != 0 && filter != null ? filter.getName() : null;
        String formattedKeyword;
        String sortingDirectionName;
        if ((dirtyFlags & 0x10100000L) != 0) {
            // keyword is the format pattern and sortingDirection's company is the single argument:
            // keyword "Sent by %s" with company "A" gives "Sent by A", and a null company prints
            // as "null".
            formattedKeyword = (dirtyFlags & 0x100000L) != 0
                    ? String.format(keyword, sortingDirection != null ? sortingDirection.getCompany() : null)
                    : null;
            // Read only when sortingDirection was non-null during the 0x43 step.
            sortingDirectionName = (dirtyFlags & 0x10000000L) != 0 && sortingDirection != null
                    ? sortingDirection.getName()
                    : null;
        }
        else {
            sortingDirectionName = null;
            formattedKeyword = null;
        }

        // unread is only consulted for a row that is not selectable (bit 0x20000); otherwise this
        // stays false.
        boolean notUnread = (dirtyFlags & 0x20000L) != 0 ? !unread : false;
        long unreadDirty = dirtyFlags & 0x70L;
        int unreadVisibility;
        if (unreadDirty != 0) {
            // Trace: selectable false with unread true gives notUnread false, so the indicator is
            // VISIBLE. selectable false with unread false hides it. selectable true keeps the
            // initial true, so the indicator is GONE whatever unread says.
            if (!selectable) {
                hideUnreadIndicator = notUnread;
            }
            if (unreadDirty != 0) {
                dirtyFlags |= hideUnreadIndicator ? 0x1000000L : 0x800000L;
            }
            unreadVisibility = !hideUnreadIndicator ? View.VISIBLE : View.GONE;
        }
        else {
            unreadVisibility = 0;
        }

        // Same mask as keywordDirty, because the date text depends on keyword and on
        // sortingDirection.
        long dateTextDirty = dirtyFlags & 0x46L;
        if (dateTextDirty != 0) {
            // A non-null keyword is replaced by its formatted form; a null keyword stays null, so
            // dateView's text is cleared.
            if (hasKeyword) {
                keyword = formattedKeyword;
            }
        }
        else {
            keyword = null;
        }

        long nameDirty = dirtyFlags & 0x43L;
        // nameView and sizeView both show the same text, e.g. sortingDirection's name, or
        // filter's name when sortingDirection is null.
        String name = nameDirty != 0 ? (hasSortingDirection ? sortingDirectionName : filterName) : null;

        if ((dirtyFlags & 0x48L) != 0) {
            // The checkbox shows the flagged state and is only updated when flagged changed or on a
            // full rebind.
            CompoundButtonBindingAdapter.setChecked(selectionBox, flagged);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            selectionBox.setVisibility(selectionBoxVisibility);
        }
        // All seven visibilities come from sortingDirection, so they share mask 0x42.
        if ((dirtyFlags & 0x42L) != 0) {
            avatarView.setVisibility(avatarVisibility);
            iconOne.setVisibility(iconOneVisibility);
            iconTwo.setVisibility(iconTwoVisibility);
            iconThree.setVisibility(iconThreeVisibility);
            iconFour.setVisibility(iconFourVisibility);
            iconFive.setVisibility(iconFiveVisibility);
            dateView.setVisibility(dateVisibility);
        }
        if (dateTextDirty != 0) {
            // Text comes from keyword while visibility comes from the date, so formatted text can
            // sit in a view made invisible for lack of a date.
            TextViewBindingAdapter.setText(dateView, keyword);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // attachmentIcon carries the unread indicator computed above.
            attachmentIcon.setVisibility(unreadVisibility);
        }
        if (nameDirty != 0) {
            TextViewBindingAdapter.setText(nameView, name);
            TextViewBindingAdapter.setText(sizeView, name);
        }
    }
}
