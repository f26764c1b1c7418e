/*
 * Its static load method returns true without reading the context, path or view.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public ImageLoader() {
    }

    public static boolean load(Context context, String path, ImageView view) {
        return true;
    }
}
