/*
 * Holds a root view that must not be null: bind throws a NullPointerException with the message
 * rootView for null and otherwise wraps the view.
 */
package app.binding;

import android.view.View;

public final class RootViewBinder {

    private final View rootView;

    private RootViewBinder(View rootView) {
        this.rootView = rootView;
    }

    public static RootViewBinder bind(View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new RootViewBinder(view);
    }
}
