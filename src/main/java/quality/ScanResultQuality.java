package quality;

/**
 * Quality level of an OCR scan result; the scan configuration sends it as an ordinal.
 */
public enum ScanResultQuality {
    /**
     * Sent by ordinal, so this constant is 0; append new ones after it.
     */
    SO_OCRScanResultQuality_None
}
