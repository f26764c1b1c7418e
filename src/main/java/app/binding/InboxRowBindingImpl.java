/*
 * Binds an inbox row from five inputs. important shows or hides the avatar, selected shows or
 * hides checkBox, starred sets checkBox's checked state, and subtitle fills titleView. The contact
 * message supplies senderView's text from its sender and dateView's text from its subject. Setters
 * each OR one dirty bit (important 0x1, selected 0x2, contact 0x4, subtitle 0x8, starred 0x10),
 * and 0x20 marks a full rebind. executeBindings takes and clears the mask under the lock, then
 * updates only the views whose mask bits are set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.message.Message;
import de.foxdox.postbox.R;

public class InboxRowBindingImpl extends InboxRowBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id rather than by binding tag, placed in slots 6 and 7 after the tagged
        // slots 0 to 5.
        sViewsWithIds.put(R.id.row_inbox_list_image_container, 6);
        sViewsWithIds.put(R.id.row_inbox_list_image, 7);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x20.
     */
    private long mDirtyFlags = -1L;

    public InboxRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots: tagged views 0 to 5 plus the two views found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private InboxRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // thumbnail and thumbContainer are not listed, because they came from sViewsWithIds rather
        // than from tags.
        this.avatar.setTag(null);
        this.checkBox.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.senderView.setTag(null);
        this.dateView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Assigned, not ORed: every mask in executeBindings includes 0x20.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public void setSelected(boolean Selected) {
        // Bit 0x2 only drives checkBox visibility; the checked state comes from starred.
        this.selected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setImportant(boolean Important) {
        this.important = Important;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setContact(Message Contact) {
        // Bit 0x4 reaches both senderView and dateView, which are written together.
        this.contact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setStarred(boolean Starred) {
        this.starred = Starred;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setter calls during this pass are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Placeholder values; each is recomputed whenever its mask is set, and is not written
        // otherwise.
        int flagsViewVISIBLEViewGONE5 = 0;
        int flagsViewVISIBLEViewGONE3 = 0;
        boolean Important = this.important;
        boolean Selected = this.selected;
        java.lang.String javaLangStringSettingsEmpty = null;
        java.lang.String javaLangStringSettingsEmpty0 = null;
        Message Contact = this.contact;
        java.lang.String Subtitle = this.subtitle;
        boolean Starred = this.starred;

        if ((dirtyFlags & 0x21L) != 0) {

                if((dirtyFlags & 0x21L) != 0) {
                    if(Important) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // GONE rather than INVISIBLE, so a row that is not important gives up the avatar's
                // space.
                flagsViewVISIBLEViewGONE5 = (Important) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x22L) != 0) {

                if((dirtyFlags & 0x22L) != 0) {
                    if(Selected) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                flagsViewVISIBLEViewGONE3 = (Selected) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x24L) != 0) {

                // With a null contact both strings stay null, so both text views are cleared.
                if (Contact != null) {
                    javaLangStringSettingsEmpty = Contact.getSender();
                    javaLangStringSettingsEmpty0 = Contact.getSubject();
                }
        }

        if ((dirtyFlags & 0x21L) != 0) {
                avatar.setVisibility(flagsViewVISIBLEViewGONE5);
        }
        if ((dirtyFlags & 0x30L) != 0) {
                // 0x30 means starred changed or a full rebind.
                CompoundButtonBindingAdapter.setChecked(checkBox, Starred);
        }
        if ((dirtyFlags & 0x22L) != 0) {
                checkBox.setVisibility(flagsViewVISIBLEViewGONE3);
        }
        if ((dirtyFlags & 0x28L) != 0) {
                TextViewBindingAdapter.setText(titleView, Subtitle);
        }
        if ((dirtyFlags & 0x24L) != 0) {
                // senderView shows getSender() and dateView shows getSubject().
                TextViewBindingAdapter.setText(senderView, javaLangStringSettingsEmpty);
                TextViewBindingAdapter.setText(dateView, javaLangStringSettingsEmpty0);
        }
    }
}
