/*
 * Declares the two bound values, a corner position and a text, that concrete bindings apply to
 * their views; the subclasses keep their own dirty tracking.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CornerTextBindingBase extends ViewDataBinding {

    // variables

    protected String cornerPosition;

    protected String text;


    protected CornerTextBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }


    public abstract void setCornerPosition(String cornerPosition);

    public abstract void setText(String text);
}
