package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * The filters a scanned page can get, in the order the filter panel shows them.
 */
public enum SO_FilterTypeEnum {
    /**
     * Reordering these constants changes the panel's order and their ordinal() values.
     */
    ORIGINAL,
    GRAY_SHADES,
    WHITE_BALANCED
}
