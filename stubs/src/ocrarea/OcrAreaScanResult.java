package ocrarea;

/**
 * Stand-in for the OCR library's result of one scanned area (the OCR engine is not served).
 */
public class OcrAreaScanResult {
}
