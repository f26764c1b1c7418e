package de.almelor.project.android.smingo_valvono.interfaces;

import android.graphics.Bitmap;
import android.graphics.PointF;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;

import java.util.List;

import org.json.JSONArray;

/**
 * One scanned page: its original and cropped files, the working (shown) bitmap, the detected
 * corners, the chosen filter and the EXIF rotation, plus the image the engine works on.
 */
public interface ISO_ImageRepresentation {

    void initWithBitmap(Bitmap bitmap);

    boolean isInitialized();

    void setMaxImagePixel(int maxImagePixel);

    int getImageWidth();

    int getImageHeight();

    String getOriginalPath();

    void setOriginalPath(String originalPath);

    String getCroppedPath();

    void setCroppedPath(String croppedPath);

    Bitmap getWorkingBitmap();

    void setWorkingBitmap(Bitmap workingBitmap);

    SO_FilterTypeEnum getFilterType();

    void setFilterType(SO_FilterTypeEnum filterType);

    void setAutoFilterType(SO_FilterTypeEnum filterType);

    int getRotationExif();

    void setRotationExif(int rotationExif);

    void addRotation();

    /**
     * Rotation is removed by a count of quarter turns, while addRotation takes no count.
     */
    void removeRotation(int quarterTurns);

    boolean isHaveToBeCropped();

    void setHaveToBeCropped(boolean haveToBeCropped);

    List<PointF> getDetectedPoints();

    /**
     * The points and the detected flag are set in one call, so a caller always states both
     * together.
     */
    void setDetectedPoints(boolean detected, List<PointF> points);

    JSONArray getLog();

    void recycle();
}
