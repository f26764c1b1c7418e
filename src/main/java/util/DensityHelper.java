package util;

import android.content.Context;

/**
 * Converts between density-independent pixels and pixels of the device's screen.
 */
public final class DensityHelper {

    private DensityHelper() {
    }

    public static int toPx(int dp, Context context) {
        // Rounds to nearest: 10 dp at density 2.625 is 26.25, so 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
