package app.toolbar

/**
 * Where a screen shows its web navigation: nowhere, in the navigation bar or in a bottom bar.
 * Passed between screens by ordinal, with NONE (0) as the default.
 */
enum class ToolbarPosition {
    NONE,
    NAVIGATION_BAR,
    BOTTOM_BAR
}
