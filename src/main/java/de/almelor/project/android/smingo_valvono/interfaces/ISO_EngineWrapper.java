/*
 * Contract for the scanner's image engine, from finding a page's corners to cropping, filtering
 * and rotating it. Most methods work on an ISO_ImageRepresentation. Four are single OpenCV steps;
 * the Hough step returns a Mat and the others return nothing.
 */
package de.almelor.project.android.smingo_valvono.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.hardware.Camera;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;

import java.util.List;

import org.opencv.core.Mat;

/**
 * The image engine of the scanner: page detection, crop, filter and rotation.
 */
public interface ISO_EngineWrapper {

    Bitmap createLivePreviewBitmap(Context context, Camera camera, byte[] data);

    String cropWithImage(ISO_ImageRepresentation imageRep, List<PointF> corners, Context context, int rotation);

    /**
     * Returns the corners as an array, while cropWithImage takes them as a list.
     */
    PointF[] doEdgeDetection(ISO_ImageRepresentation image, boolean doFirstScoring);

    Bitmap filterBitmap(Bitmap source, SO_FilterTypeEnum filterType);

    Bitmap rotateImage(Bitmap source, int rotation);

    double calculateColorDiff(ISO_ImageRepresentation image, PointF P, PointF Q, boolean seekSurrounding);

    void laplacianWithImage(ISO_ImageRepresentation matImage);

    void medianBlurWithImage(ISO_ImageRepresentation matImage);

    Mat houghLinesWithImage(int linesThreshold, boolean randomize, ISO_ImageRepresentation imageRep);

    void cannyWithImage(ISO_ImageRepresentation matImage);
}
