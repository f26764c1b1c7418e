/*
 * Declares the binding for the inbox row layout. It holds the layout's views as public final
 * fields, plus five protected inputs that a subclass's setters fill and its binding pass reads.
 * Static inflate helpers return the binding for an inflated row.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.message.Message;
import de.foxdox.postbox.R;

public abstract class InboxRowBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final CheckBox checkBox;
    public final RelativeLayout container;
    public final TextView titleView;
    public final ImageView thumbnail;
    public final RelativeLayout thumbContainer;
    public final TextView senderView;
    public final TextView dateView;
    /**
     * These inputs have no getters; a subclass writes them in its setters and reads them while
     * binding.
     */
    protected boolean selected;
    protected String subtitle;
    protected boolean important;
    protected Message contact;
    protected boolean starred;

    protected InboxRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView avatar, CheckBox checkBox, RelativeLayout container, TextView titleView,
        ImageView thumbnail, RelativeLayout thumbContainer, TextView senderView,
        TextView dateView) {
        // _localFieldCount is the number of observable fields ViewDataBinding tracks for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.checkBox = checkBox;
        this.container = container;
        this.titleView = titleView;
        this.thumbnail = thumbnail;
        this.thumbContainer = thumbContainer;
        this.senderView = senderView;
        this.dateView = dateView;
    }

    /**
     * InboxRowBindingImpl implements each setter by storing the value, setting one dirty bit and
     * requesting a rebind.
     */
    public abstract void setSelected(boolean Selected);

    public abstract void setSubtitle(String Subtitle);

    public abstract void setImportant(boolean Important);

    public abstract void setContact(Message Contact);

    public abstract void setStarred(boolean Starred);

    public static InboxRowBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InboxRowBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates row_inbox_list under root, attaching it only when attachToRoot is true, and
        // returns the binding created for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_inbox_list, root, attachToRoot, component);
    }
}
