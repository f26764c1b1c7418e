package ocrscan;

import app.ocr.model.OcrScanResult;

import java.util.List;

import ocrarea.OcrAreaScanResult;

/**
 * Stand-in for the OCR library's listener (the OCR engine is not served): the callbacks the
 * scanner's export implements.
 */
public interface OcrScanListener {

    void ocrAreaScanResultDidNotMatchDesiredMinimumQuality(OcrAreaScanResult ocrAreaScanResult);

    void ocrAreaScanResultDidNotMatchMinimumOccurrencesForKeywords(List<Object> list);

    void ocrScanDidFinish(List<OcrAreaScanResult> list);

    void ocrScanDidNotMatchDesiredMinimumQuality(OcrScanResult ocrScanResult);

    void ocrScanDidReachPercentage(double v);
}
