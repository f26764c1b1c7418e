package de.almelor.project.android.base;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds app-wide state in static fields shared by every component.
 */
public class BaseApplication extends Application {

    protected static boolean debugEnabled;
    protected static boolean networkAvailable;
    protected static boolean premium;
    protected static boolean tablet;

    protected static int screenWidthPx;
    protected static int screenHeightPx;
    protected static int screenHeightDp;
    protected static int screenWidthDp;

    protected static float density;

    private static EventBus eventBus;

    /**
     * Initialised lazily, so every caller gets the same default EventBus instance.
     */
    public static EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
        }
        return eventBus;
    }

    public static boolean isPremium() {
        return premium;
    }

    /**
     * Returns the state of the debug flag
     *
     * @return  boolean whether the debug flag is set
     */
    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setNetworkAvailable(boolean value) {
        networkAvailable = value;
    }

    public static void setDensity(float densityValue) {
        density = densityValue;
    }

    public static void setScreenWidth(int value) {
        screenWidthPx = value;
        // The dp field gets the pixel value divided by the display density.
        screenWidthDp = density > 0 ? (int) (value / density) : value;
    }

    public static void setPremium(boolean value) {
        premium = value;
    }

    public static void setScreenHeight(final int height) {
        screenHeightPx  = height;
        // As with width, the dp field gets the pixel value divided by the density.
        screenHeightDp  = density > 0 ? (int) (height / density) : height;
    }

    public static boolean isTablet() {
        return tablet;
    }

}
