package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * Where the scanner takes its pages from; the values are bit flags, so a configuration may allow
 * several sources.
 */
public enum SO_ValvoNoTypeEnum {
    /**
     * Each value is a distinct power of two, so a combined value can be tested by mask: 5 is
     * CAMERA plus GALLERY.
     */
    CAMERA(1),
    LIVE(2),
    GALLERY(4);

    private final int value;

    SO_ValvoNoTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
