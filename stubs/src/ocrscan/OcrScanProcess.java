package ocrscan;

import java.util.List;

/**
 * Stand-in for the OCR library's scan process (the OCR engine is not served).
 */
public interface OcrScanProcess {

    void scanImages(List<String> imagePaths);
}
