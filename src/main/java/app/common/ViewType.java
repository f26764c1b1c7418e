package app.common;

/**
 * Row kinds of the root lists (folders, contacts, system folders); the ordinal is the adapter's
 * view type.
 */
public enum ViewType {
    /**
     * Reordering these changes the view type numbers the adapter receives.
     */
    ROOT_VIEW_FOLDER,
    ROOT_VIEW_CONTACT,
    ROOT_VIEW_SYSTEM
}
