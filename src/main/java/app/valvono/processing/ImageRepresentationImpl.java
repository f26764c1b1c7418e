/*
 * Holds one scanned page for the processing engine: its pixels as OpenCV Mats, the working bitmap,
 * and the chosen filter, rotation, crop path and corner points. initWithBitmap has to run before
 * the Mat getters and resizeWithSize are used. Rotation is kept as an EXIF orientation and stepped
 * in quarter turns through a fixed table. Changes to crop, filter and rotation made through the
 * logging setters are appended to a JSON log, and recycle frees the bitmap and Mats and clears the
 * initialized flag.
 */
package app.valvono.processing;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.ExifInterface;

import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import java.util.List;

import org.json.JSONArray;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * The page representation the engine works on. initWithBitmap takes the bitmap as the working
 * bitmap and as an RGB Mat;
 * resizeWithSize shrinks it to at most maxImagePixel pixels (keeping the factor to scale found
 * corners back) and keeps a grey copy of the shrunk image as the source Mat, which the engine
 * reads edge contrast from after it has changed the working Mat.
 */
public class ImageRepresentationImpl implements ISO_ImageRepresentation {

    private Mat mat;
    private Mat sourceMat;
    /**
     * Original width over shrunk width, 1.0 when no shrink happened; multiplying corners found on
     * the Mat by it gives coordinates in the original image.
     */
    private double scaleFactor = 1.0d;
    /**
     * A pixel count, 307200 by default; zero or less turns off shrinking in resizeWithSize.
     */
    private int maxImagePixel = 640 * 480;
    private boolean initialized;

    private String originalPath;
    private String croppedPath;
    private Bitmap workingBitmap;
    private SO_FilterTypeEnum filterType = SO_FilterTypeEnum.ORIGINAL;
    /**
     * addRotation and removeRotation always leave one of EXIF_TURNS here; setRotationExif stores
     * any value.
     */
    private int rotationExif = ExifInterface.ORIENTATION_NORMAL;
    private boolean haveToBeCropped;
    private List<PointF> detectedPoints;
    /**
     * Entries are "crop", "filter:" plus the type, and "rotate"; setAutoFilterType and
     * removeRotation add none.
     */
    private final JSONArray log = new JSONArray();

    /** EXIF orientations in clockwise order of quarter turns. */
    private static final int[] EXIF_TURNS = {ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_ROTATE_90,
            ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270};

    @Override
    public void initWithBitmap(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        workingBitmap = bitmap;
        mat = new Mat();
        // Drops the alpha channel, so the working Mat has three channels.
        Imgproc.cvtColor(rgba, mat, Imgproc.COLOR_RGBA2RGB);
        // Drops a grey copy of an earlier image; getSourceMat returns null until resizeWithSize
        // runs again.
        sourceMat = null;
        scaleFactor = 1.0d;
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setMaxImagePixel(int maxImagePixel) {
        this.maxImagePixel = maxImagePixel;
    }

    public void resizeWithSize() {
        // The cast comes before the multiplication, so large images do not overflow int.
        double pixels = (double) mat.cols() * mat.rows();
        if (maxImagePixel > 0 && pixels > maxImagePixel) {
            // Both sides shrink by the same factor, so the area shrinks by its square. Example:
            // 1280×960 is 1,228,800 pixels; over 307,200 that is 4, the shrink is 2, the new size
            // 640×480 and scaleFactor 2.0.
            double shrink = Math.sqrt(pixels / maxImagePixel);
            int originalWidth = mat.cols();
            Imgproc.resize(mat, mat, new Size(Math.floor(mat.cols() / shrink), Math.floor(mat.rows() / shrink)));
            // Taken from the floored widths rather than from shrink, so it matches the real
            // pixels.
            scaleFactor = (double) originalWidth / mat.cols();
        }
        sourceMat = new Mat();
        // Three channels after initWithBitmap; the four-channel case covers a Mat given through
        // setMat.
        Imgproc.cvtColor(mat, sourceMat, mat.channels() == 4 ? Imgproc.COLOR_RGBA2GRAY : Imgproc.COLOR_RGB2GRAY);
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public Mat getMat() {
        return mat;
    }

    public void setMat(Mat mat) {
        this.mat = mat;
    }

    public Mat getSourceMat() {
        return sourceMat;
    }

    @Override
    public int getImageWidth() {
        return mat.cols();
    }

    @Override
    public int getImageHeight() {
        return mat.rows();
    }

    @Override
    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public String getCroppedPath() {
        return croppedPath;
    }

    @Override
    public void setCroppedPath(String croppedPath) {
        this.croppedPath = croppedPath;
        log.put("crop");
    }

    @Override
    public Bitmap getWorkingBitmap() {
        return workingBitmap;
    }

    @Override
    public void setWorkingBitmap(Bitmap workingBitmap) {
        this.workingBitmap = workingBitmap;
    }

    @Override
    public SO_FilterTypeEnum getFilterType() {
        return filterType;
    }

    @Override
    public void setFilterType(SO_FilterTypeEnum filterType) {
        this.filterType = filterType;
        log.put("filter:" + filterType);
    }

    /** A filter chosen by the scanner itself (not by the user): not logged as a change. */
    @Override
    public void setAutoFilterType(SO_FilterTypeEnum filterType) {
        this.filterType = filterType;
    }

    @Override
    public int getRotationExif() {
        return rotationExif;
    }

    @Override
    public void setRotationExif(int rotationExif) {
        this.rotationExif = rotationExif;
    }

    /** Turns the page a quarter clockwise. */
    @Override
    public void addRotation() {
        // Example: ROTATE_90 is index 1, so the next is ROTATE_180; ROTATE_270 wraps to NORMAL.
        rotationExif = EXIF_TURNS[(turns() + 1) % 4];
        log.put("rotate");
    }

    @Override
    public void removeRotation(int quarterTurns) {
        // Java's % keeps the sign, so +4 and a second % bring the index into 0 to 3. Example:
        // NORMAL minus one turn gives -1, then 3, ROTATE_270.
        rotationExif = EXIF_TURNS[((turns() - quarterTurns) % 4 + 4) % 4];
    }

    private int turns() {
        for (int i = 0; i < EXIF_TURNS.length; i++) {
            if (EXIF_TURNS[i] == rotationExif) {
                return i;
            }
        }
        // An orientation not in the table, such as a mirrored one set through setRotationExif,
        // counts as no turn.
        return 0;
    }

    @Override
    public boolean isHaveToBeCropped() {
        return haveToBeCropped;
    }

    @Override
    public void setHaveToBeCropped(boolean haveToBeCropped) {
        this.haveToBeCropped = haveToBeCropped;
    }

    @Override
    public List<PointF> getDetectedPoints() {
        return detectedPoints;
    }

    /** detected: the points come from page detection (true) or were set by hand (false). */
    @Override
    public void setDetectedPoints(boolean detected, List<PointF> points) {
        // Stores the list as given; getDetectedPoints returns this same list.
        this.detectedPoints = points;
    }

    @Override
    public JSONArray getLog() {
        return log;
    }

    @Override
    public void recycle() {
        if (workingBitmap != null) {
            workingBitmap.recycle();
            workingBitmap = null;
        }
        if (mat != null) {
            // The Mats are released but the fields keep them; with initialized false,
            // initWithBitmap creates new ones.
            mat.release();
        }
        if (sourceMat != null) {
            sourceMat.release();
        }
        initialized = false;
    }
}
