package ocrscan;

import android.content.Context;

import app.ocr.model.OcrScanResult;

import java.util.Collections;

import ocrarea.OcrAreaScanResult;

/**
 * Stand-in for the OCR library's scan process: no OCR engine is present, so a scan recognises
 * nothing; it reports full progress and finishes with no area results.
 */
public class OcrScanProcessImpl implements OcrScanProcess {

    private final OcrScanListener listener;

    public OcrScanProcessImpl(Context context, OcrScanResult configuration, OcrScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void scanImages(java.util.List<String> imagePaths) {
        listener.ocrScanDidReachPercentage(100.0d);
        listener.ocrScanDidFinish(Collections.<OcrAreaScanResult>emptyList());
    }
}
