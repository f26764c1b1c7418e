package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * What an export writes; the values are bit flags, so a configuration may ask for several.
 */
public enum SO_ExportTypeEnum {
    IMAGES(1),
    PDF(2),
    /**
     * BOTH is a flag of its own, 4, not IMAGES | PDF, which is 3.
     */
    BOTH(4);

    private final int value;

    SO_ExportTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
