package tabs;

/**
 * The bottom bar's tabs, in its order: a tab's ordinal is its position.
 */
public enum NavigationTab {
    /**
     * The ordinal is the tab position; reordering moves tabs and their stacks.
     */
    DOCUMENT, SEARCH, UPLOAD, INBOX, PROFILE
}
