/*
 * Wraps a Context in the theme named by the materialThemeOverlay attribute, then layers any theme
 * set in the view's attributes on top. wrapContext resolves the style first, skips wrapping when
 * there is none or the context already carries it, and only then reads the theme attribute.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Utility class to apply theme overlays to a context.
 */
public class ThemeOverlay {
    /**
     * Index 0 is android:theme and index 1 the library's theme attribute; the getResourceId
     * indices below depend on this order.
     */
    private final static int[] themeAttrs = new int[] {
            android.R.attr.theme,
            R.attr.theme
    };

    private final static int[] styleAttrs = new int[] { R.attr.materialThemeOverlay };

    private static int getThemeOverlayId(Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);

        int themeId = a.getResourceId(0, 0);
        int overlayThemeId = a.getResourceId(1, 0);

        a.recycle();

        // android:theme wins; 0 from both means no overlay.
        return themeId != 0 ? themeId : overlayThemeId;
    }

    private static int getStyleId(Context context,
                                  @Nullable AttributeSet attrs,
                                  @AttrRes int defStyleAttr,
                                  @StyleRes int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);

        int styleId = a.getResourceId(0, 0);

        a.recycle();

        return styleId;
    }

    public static Context wrapContext(Context context, AttributeSet attrs, int styleAttr, int styleResId) {
        int styleId = getStyleId(context, attrs, styleAttr, styleResId);

        // A context already themed with this style is returned unchanged, so calling again on the
        // result doesn't stack wrappers.
        boolean hasWrappedContext = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == styleId;

        if (styleId != 0 && !hasWrappedContext) {
            Context themedContext = new ContextThemeWrapper(context, styleId);

            // The overlay is read from the original context, not the wrapped one
            int overlayId = getThemeOverlayId(context, attrs);

            if (overlayId != 0) {
                // force true lets the overlay's values replace those already in the theme.
                themedContext.getTheme().applyStyle(overlayId, true);
            }

            return themedContext;
        }

        return context;
    }
}
