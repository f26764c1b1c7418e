/*
 * Carries the paths, name, extension and MIME type of one exported file. When the detection
 * activity supplies an OCR configuration, constructing the event also starts an OCR scan of the
 * exported images. The scan listener sets ocrErrorOccurred on either quality failure callback or
 * the keyword occurrence failure callback. Callers read the flag through isOcrErrorOccurred and
 * clear it with resetOcrError.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;

import app.ocr.model.OcrScanResult;

import ocrscan.OcrScanListener;
import ocrscan.OcrScanProcess;
import ocrscan.OcrScanProcessImpl;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import ocrarea.OcrAreaScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SO_ExportFileEvent{
    private String documentPath;
    private List<String> imagePathList;
    private String fileName;
    private String fileExtension;
    private boolean isImage;
    private String mimeType;
    /**
     * Written from the OCR listener callbacks; once set, only resetOcrError clears it.
     */
    private boolean ocrErrorOccurred = false;


    /**
     * Scan input is picked in priority order: a non-empty imagePathList first, even when isImage
     * is false; else documentPath when isImage is true; else, for non-images, one path per image
     * representation. If none of these applies, or there is no OCR configuration, no scan starts.
     */
    public SO_ExportFileEvent(Context context, String documentPath, List<String> imagePathList, String fileName, String fileExtension, boolean isImage, String mimeType, List<ISO_ImageRepresentation> imageRepresentationList) {
        this.documentPath = documentPath;
        this.imagePathList = imagePathList;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.isImage = isImage;
        this.mimeType = mimeType;

//        start OCR process, if config is available
        OcrScanResult config = SO_DetectionActivity.getOCRConfiguration();

        if (config != null){
            // The anonymous listener writes to this event's flag, while the finish and progress
            // callbacks do nothing.
            final OcrScanProcess process = new OcrScanProcessImpl(context, config, new OcrScanListener() {
                @Override
                public void ocrAreaScanResultDidNotMatchDesiredMinimumQuality(OcrAreaScanResult ocrAreaScanResult) {
                    ocrErrorOccurred = true;
                }

                @Override
                public void ocrAreaScanResultDidNotMatchMinimumOccurrencesForKeywords(List<Object> list) {
                    ocrErrorOccurred = true;

                }

                @Override
                public void ocrScanDidFinish(List<OcrAreaScanResult> list) {

                }

                @Override
                public void ocrScanDidNotMatchDesiredMinimumQuality(OcrScanResult ocrScanResult) {
                    ocrErrorOccurred= true;
                }

                @Override
                public void ocrScanDidReachPercentage(double v) {

                }
            });

            if (imagePathList != null && !imagePathList.isEmpty()){
//                scan image list
                process.scanImages(this.imagePathList);
            } else if (documentPath != null && isImage){
//                scan image
                process.scanImages(Collections.singletonList(documentPath));
            } else if (!isImage && imageRepresentationList != null){
//                scan image list
                List<String> imagePaths = new ArrayList<>();
                for(ISO_ImageRepresentation rep : imageRepresentationList){
                    // Uses the cropped image and falls back to the original when there is no
                    // cropped path.
                    imagePaths.add(rep.getCroppedPath() != null ? rep.getCroppedPath() : rep.getOriginalPath());
                }
                process.scanImages(imagePaths);
            }
        }
    }

    public String getDocumentPath() {
        return documentPath;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public String getFileName() {
        return fileName;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isOcrErrorOccurred(){
        return this.ocrErrorOccurred;
    }

    /**
     * Clears only the flag and does not rerun OCR.
     */
    public void resetOcrError(){
        this.ocrErrorOccurred = false;
    }
}
