package widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * An ImageView whose content can be zoomed, from 1 (fit) up to a maximum zoom.
 */
public class ZoomImageView extends ImageView {

    private float maxZoom = 3.0f;

    public ZoomImageView(Context context) {
        super(context);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Clamped to 1..maxZoom. With the default 3, a zoom of 5 becomes 3 and 0.5 becomes 1. A
     * maxZoom below 1 always gives 1.
     */
    public void setZoom(float zoom) {
        float scale = Math.max(1.0f, Math.min(maxZoom, zoom));
        setScaleX(scale);
        setScaleY(scale);
    }
}
