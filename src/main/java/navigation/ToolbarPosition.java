package navigation;

/**
 * Where a web screen shows its navigation: nowhere, in the action bar, or in a bottom bar.
 * Passed between fragments by ordinal.
 */
public enum ToolbarPosition {
    /**
     * Passed by ordinal: reordering constants changes what receivers read.
     */
    NONE, NAVIGATION_BAR, BOTTOM_BAR
}
