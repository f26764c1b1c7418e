/*
 * Collects static helpers for a document-scanning flow: mapping detected corner points between
 * detection, preview, view and full-resolution coordinates, cropping and rotating page images,
 * sizing bitmaps to the screen, and exporting pages as JPEG files or a PDF. Export starts in
 * exportFiles, which either shows a chooser dialog or runs ExportTask directly. The task rewrites
 * each page's working copy through saveFilteredJpeg, then writes JPEGs or calls exportPdf, deletes
 * the working copies and posts an SO_ExportFileEvent on the application event bus. Settings such
 * as export type, JPEG quality, PDF dpi and source type come from static getters on
 * SO_DetectionActivity, and outputs live in the app's private files directory.
 */
package valvono.export;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import app.valvono.processing.ImageEnhancer;

import de.almelor.project.android.base.BaseActivity;
import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.ImageLoader;

import de.almelor.project.android.smingo_valvono.R;

import de.almelor.project.android.base.BaseFragment;

public class DocumentUtils {

    /**
     * XMP packet wrapper whose single %s slot, in the default-language dc:description entry,
     * receives the JSON change log built in exportPdf. It is filled with String.format, so any
     * literal percent sign added to the template must be doubled.
     */
    private static String xmpTemplate = "<?xpacket begin=\"\ufeff\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n" +
            "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">\n" +
            "\t<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n" +
            "\t\t<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n" +
            "\t\t\t<dc:description>\n" +
            "\t\t\t\t<rdf:Alt> \n" +
            "\t\t\t\t\t<rdf:li xml:lang=\"x-default\">%s</rdf:li> \n" +
            "\t\t\t\t</rdf:Alt> \n" +
            "\t\t\t</dc:description> \n" +
            "\t\t</rdf:Description> \n" +
            "\t</rdf:RDF> \n" +
            "</x:xmpmeta> \n" +
            "<?xpacket end=\"w\"?>";

    /**
     * Turns a page's working bitmap by a quarter turn off the UI thread and shows the result.
     * onPreExecute makes sure a working copy path exists, doInBackground records the rotation and
     * replaces the representation's working bitmap, and onPostExecute puts a screen-sized copy
     * into the view and ends the callback's progress display whether or not a bitmap came back.
     * The view and representation are held weakly so a finished screen can be collected; the
     * context and callback are held strongly.
     */
    public static class RotateImageTask extends AsyncTask<ISO_ImageRepresentation, Integer, Bitmap> {

        WeakReference<ImageView> imageViewRef;
        WeakReference<ISO_ImageRepresentation> representationRef;
        Context context;
        BaseFragment callback;

        public RotateImageTask(Context mContext, BaseFragment callback, ISO_ImageRepresentation representation, ImageView mView) {
            imageViewRef = new WeakReference<>(mView);
            representationRef = new WeakReference<>(representation);
            this.context = mContext;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(ISO_ImageRepresentation... params) {
            Bitmap bm = null;
            // If the representation was collected, null goes to onPostExecute, which then only
            // ends the progress display.
            if(representationRef.get() != null) {
                // addRotation runs before the pixels are turned; the rotated result then replaces
                // the working bitmap, so later reads of getWorkingBitmap see the turned image.
                representationRef.get().addRotation();
                bm = representationRef.get().getWorkingBitmap();
                Bitmap rotated = null;
                // The fixed ORIENTATION_ROTATE_90 amount means each run turns the current working
                // bitmap one quarter turn further from its last state.
                rotated = SO_DetectionActivity.getWrapper().rotateImage(bm, ExifInterface.ORIENTATION_ROTATE_90);
                representationRef.get().setWorkingBitmap(rotated);
                bm = rotated;
            }

            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // The view receives a screen-sized copy from scaleToScreen, while the representation
            // keeps the full rotated bitmap.
            if(bitmap != null && imageViewRef.get() != null) {
                imageViewRef.get().setImageBitmap(DocumentUtils.scaleToScreen(context, bitmap));
            }
            callback.hideProgress();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callback.showProgress();
            // Runs on the UI thread before the background work: a page without a cropped path gets
            // a working copy of its original here. copyToWorkingCopy can return null, which leaves
            // the path unset.
            if(representationRef.get().getCroppedPath() == null) {
                String path = representationRef.get().getOriginalPath();
                representationRef.get().setCroppedPath(DocumentUtils.copyToWorkingCopy(context, path));
            }
        }
    }

    /**
     * Fits a bitmap to a maxWidth by maxHeight box keeping its aspect ratio, or returns null for a
     * null bitmap. The branch is chosen by comparing pixel areas, not sides, and the enlarge
     * branch compares integer quotients. With a 1080x1920 box: 100x200 has the smaller area,
     * 1080/100=10 is not below 1920/200=9, so height becomes 1920 and width 960. A 2000x500 image
     * also takes that branch, 0 < 3 picks the width rule, giving 1080x270. A 4000x3000 image
     * shrinks by min(0.27, 0.64) to 1080x810.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if(bm != null) {
            int imgWidth = bm.getWidth();
            int imgHeight = bm.getHeight();
            Bitmap scaledBitmap = null;
            Log.d("scaleBitmap", String.format("1 ScreenResolution: %s x %s", maxWidth, maxHeight));
            Log.d("scaleBitmap", String.format("2 Original Size of the picture: %s x %s", imgWidth, imgHeight));
            if (imgWidth * imgHeight < maxWidth * maxHeight) {
                // increase size of image
                if (maxWidth / imgWidth < maxHeight / imgHeight) {
                    // expand width of original screen to maxWidth and afterwards in same ratio height
                    scaledBitmap = Bitmap.createScaledBitmap(bm, maxWidth, (int) ((float) imgHeight / (float) imgWidth * (float) maxWidth), true);
                } else {
                    // expand height of original screen to maxHeight and afterwards in same ratio width
                    scaledBitmap = Bitmap.createScaledBitmap(bm, (int) ((float) imgWidth / (float) imgHeight * (float) maxHeight), maxHeight, true);
                }
            } else {
                // decrease size of image
                float maxRatio = Math.min((float) maxWidth / (float) imgWidth, (float) maxHeight / (float) imgHeight);

                // create a scaled bitmap with the same ratio as original one but max size = maxWidth * maxHeight
                int finalWidth = (int) (imgWidth*maxRatio);
                int finalHeight = (int) (imgHeight*maxRatio);
                scaledBitmap = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
            }
            Log.d("scaleBitmap", String.format("3 Resized Size of the picture: %s x %s", scaledBitmap.getWidth(), scaledBitmap.getHeight()));
            return scaledBitmap;
        }
        return null;
    }

    /**
     * Decodes an image file sized for a maxWidth by maxHeight box. A bounds-only decode first
     * reads the file's dimensions without allocating pixels. A smaller-area image is then decoded
     * fully and stretched with the same rules as scaleBitmap; a larger one is decoded directly at
     * reduced size through inSampleSize from calculateSampleSize, so the full-size bitmap is not
     * held in memory and the result is only roughly the box size. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeScaledFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options bfOptions=new BitmapFactory.Options();
        bfOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bfOptions);
        int imgWidth = bfOptions.outWidth;
        int imgHeight = bfOptions.outHeight;
        // Must be reset before the real decodes below; with it still set, decodeFile returns no
        // bitmap.
        bfOptions.inJustDecodeBounds = false;

        Bitmap scaledBitmap = null;
        Log.d("scaleBitmap", String.format("1 ScreenResolution: %s x %s", maxWidth, maxHeight));
        Log.d("scaleBitmap",String.format("2 Original Size of the picture: %s x %s", imgWidth, imgHeight));

        // As in scaleBitmap, areas decide the branch; the enlarge path decodes at full size and
        // then rescales, so both bitmaps exist briefly.
        if (imgWidth * imgHeight < maxWidth * maxHeight) {
            // increase size of image
            scaledBitmap = BitmapFactory.decodeFile(path, bfOptions);
            if(scaledBitmap!=null)
            {
                if(maxWidth/imgWidth<maxHeight/imgHeight){
                    // expand width of original screen to maxWidth and afterwards in same ratio height
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, maxWidth, (int)((float)imgHeight / (float)imgWidth * (float)maxWidth), true);
                } else {
                    // expand height of original screen to maxHeight and afterwards in same ratio width
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int)((float)imgWidth / (float)imgHeight * (float)maxHeight), maxHeight, true);
                }
            }
        } else {
            // decrease size of image

            // calc inSampleSize for BitmapFactory.Options
            bfOptions.inSampleSize = calculateSampleSize(imgWidth,imgHeight, maxWidth, maxHeight);
            // load the scaled bitmap to the inSampleSize
            scaledBitmap = BitmapFactory.decodeFile(path, bfOptions);
        }
        return scaledBitmap;
    }

    /**
     * Returns a grayscale copy at the original size; the RGB_565 target has no alpha channel, and
     * the original bitmap is left unchanged.
     */
    public static Bitmap applyColorFilter(Bitmap original){
        Bitmap monoBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(monoBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(ImageEnhancer.createGrayscaleFilter());
        c.drawBitmap(original, 0, 0, paint);
        return monoBitmap;
    }

    /**
     * Maps four detected corners to the full-size photo, crops it and stores the result on the
     * representation. Corners arrive as eight values, x then y for each of four points, in a
     * resDetectionWidth by resDetectionHeight space. They are converted to a small preview decoded
     * from originalImagePath and stored with setDetectedPoints, then multiplied by the preview's
     * sample size to reach the sizeWidth by sizeHeight photo. A null contour returns the
     * representation unchanged.
     */
    public static ISO_ImageRepresentation cropDetectedDocument(Context context, ISO_ImageRepresentation representation, double[] detectedContour, int resDetectionWidth, int resDetectionHeight, int sizeWidth, int sizeHeight, String originalImagePath, boolean isPreviewMirror){
        if(detectedContour!=null)
        {
            // get the preview image
            BitmapFactory.Options bfOptions=new BitmapFactory.Options();
            // Sample size for a preview near 240x320; a 3000x4000 photo is taller than wide, so
            // round(4000/320) = round(12.5) = 13. The preview's real size is read back from the
            // decoded bitmap rather than derived from this value.
            bfOptions.inSampleSize = calculateSampleSize(sizeWidth, sizeHeight, 240, 320);
            Bitmap bmPreview = BitmapFactory.decodeFile(originalImagePath, bfOptions);
            int sizePreviewWidth = bmPreview.getWidth();
            int sizePreviewHeight = bmPreview.getHeight();

            // create x and y point array list for the detected points in the preview picture
            List<PointF> pointsDetectedPreview = new ArrayList<>();
            // Unmirrored corners keep their given order and coordinates.
            if (!isPreviewMirror) {
                pointsDetectedPreview.add(new PointF((float) detectedContour[0], (float) detectedContour[1]));
                pointsDetectedPreview.add(new PointF((float) detectedContour[2], (float) detectedContour[3]));
                pointsDetectedPreview.add(new PointF((float) detectedContour[4], (float) detectedContour[5]));
                pointsDetectedPreview.add(new PointF((float) detectedContour[6], (float) detectedContour[7]));
            } else {
                // a mirrored image uses swapped and flipped coordinates
                pointsDetectedPreview.add(new PointF((float) (resDetectionWidth - detectedContour[7]), (float) detectedContour[6]));
                pointsDetectedPreview.add(new PointF((float) (resDetectionWidth - detectedContour[1]), (float) detectedContour[0]));
                pointsDetectedPreview.add(new PointF((float) (resDetectionWidth - detectedContour[3]), (float) detectedContour[2]));
                pointsDetectedPreview.add(new PointF((float) (resDetectionWidth - detectedContour[5]), (float) detectedContour[4]));
            }

            // recalc the detected points to the size of the measured preview images
            double rateDetectedWidthPreviewWidth = ((double) 1.0 * (double) resDetectionWidth / (double) sizePreviewWidth);
            // Dividing by these ratios converts detection coordinates to preview pixels; a 480x640
            // detection space against a 375x500 preview gives 1.28 on both axes, so an x of 240
            // becomes 187.5.
            double rateDetectedHeightPreviewWidth = ((double) 1.0 * (double) resDetectionHeight / (double) sizePreviewHeight);

            pointsDetectedPreview.get(0).x = (float) (pointsDetectedPreview.get(0).x / rateDetectedWidthPreviewWidth);
            pointsDetectedPreview.get(0).y = (float) (pointsDetectedPreview.get(0).y / rateDetectedHeightPreviewWidth);
            pointsDetectedPreview.get(1).x = (float) (pointsDetectedPreview.get(1).x / rateDetectedWidthPreviewWidth);
            pointsDetectedPreview.get(1).y = (float) (pointsDetectedPreview.get(1).y / rateDetectedHeightPreviewWidth);
            pointsDetectedPreview.get(2).x = (float) (pointsDetectedPreview.get(2).x / rateDetectedWidthPreviewWidth);
            pointsDetectedPreview.get(2).y = (float) (pointsDetectedPreview.get(2).y / rateDetectedHeightPreviewWidth);
            pointsDetectedPreview.get(3).x = (float) (pointsDetectedPreview.get(3).x / rateDetectedWidthPreviewWidth);
            pointsDetectedPreview.get(3).y = (float) (pointsDetectedPreview.get(3).y / rateDetectedHeightPreviewWidth);
            // These preview-scale points are what the representation keeps; the loop below builds
            // new PointF objects, so the stored points are not rescaled afterwards.
            representation.setDetectedPoints(true, pointsDetectedPreview);

            // calculate the detected points in the original picture

            int sSizeCurrent = calculateSampleSize(sizeWidth, sizeHeight,
                    bmPreview.getWidth(), bmPreview.getHeight());

            // sSizeCurrent is recomputed from the preview's actual decoded size, and each preview
            // coordinate is multiplied by it to reach the full-size photo. A 3000x4000 photo with
            // a 375x500 preview gives round(4000/500) = 8, so a preview x of 187.5 becomes 1500.
            List<PointF> pointsOriginal = new ArrayList<>();
            for(PointF point : pointsDetectedPreview) {
                pointsOriginal.add(new PointF((float) point.x * sSizeCurrent, (float) point.y * sSizeCurrent));
            }

            // get crop path
            String croppedPath = SO_DetectionActivity.getWrapper().cropWithImage(representation, pointsOriginal, context, SO_DetectionActivity.getMaxImagePixels());
            // The crop path becomes the cropped path that export later reads and deletes; the crop
            // is then decoded at full size as the new working bitmap.
            representation.setCroppedPath(croppedPath);

            // set the bitmap of the cropped document in the representation
            Bitmap cropped = BitmapFactory.decodeFile(croppedPath);
            representation.setWorkingBitmap(cropped);
        }

        return representation;
    }

    /**
     * Maps four detected corners, given as eight x,y values, into another coordinate size for
     * display, or returns null for null corners. In both branches x is taken as newWidth minus the
     * input value; the mirror branch also swaps x and y and starts from the fourth corner, as in
     * cropDetectedDocument. Each result is then divided by newWidth/originalWidth and
     * newHeight/originalHeight, that is multiplied by original over new: newWidth 480 against
     * originalWidth 1920 gives 0.25, so an x of 100 becomes 400.
     */
    public static PointF[] toScaledCorners(double[] corners, int newWidth, int newHeight, int originalWidth, int originalHeight, boolean mirror) {
        if(corners != null) {
            PointF[] pointForView = null;
            if(mirror) {
                // a mirrored view uses swapped coordinates
                pointForView = new PointF[] {
                        new PointF((float)(newWidth - corners[7]), (float)corners[6]),
                        new PointF((float)(newWidth - corners[1]), (float)corners[0]),
                        new PointF((float)(newWidth - corners[3]), (float)corners[2]),
                        new PointF((float)(newWidth - corners[5]), (float)corners[4])
                };
            } else {
                pointForView = new PointF[] {
                        new PointF((float)(newWidth - corners[0]), (float)corners[1]),
                        new PointF((float)(newWidth - corners[2]), (float)corners[3]),
                        new PointF((float)(newWidth - corners[4]), (float)corners[5]),
                        new PointF((float)(newWidth - corners[6]), (float)corners[7])
                };
            }


            // recalc the detected points to the size of the measured preview images
            double rateDetectedWidthPreviewWidth = ((double) 1.0 * (double) newWidth / (double) originalWidth);
            double rateDetectedHeightPreviewWidth = ((double) 1.0 * (double) newHeight / (double) originalHeight);

            pointForView[0].x = (float) (pointForView[0].x / rateDetectedWidthPreviewWidth);
            pointForView[0].y = (float) (pointForView[0].y / rateDetectedHeightPreviewWidth);
            pointForView[1].x = (float) (pointForView[1].x / rateDetectedWidthPreviewWidth);
            pointForView[1].y = (float) (pointForView[1].y / rateDetectedHeightPreviewWidth);
            pointForView[2].x = (float) (pointForView[2].x / rateDetectedWidthPreviewWidth);
            pointForView[2].y = (float) (pointForView[2].y / rateDetectedHeightPreviewWidth);
            pointForView[3].x = (float) (pointForView[3].x / rateDetectedWidthPreviewWidth);
            pointForView[3].y = (float) (pointForView[3].y / rateDetectedHeightPreviewWidth);

            return pointForView;
        }

        return null;
    }

    /**
     * Finds a file name not yet present in filePath and returns only the name, not the full path.
     * A counter of -1 tries baseName.extension first; each existing name retries with the next
     * counter through one more recursive call. With scan.jpg and scan_0.jpg present, the calls try
     * scan.jpg, scan_0.jpg, then return scan_1.jpg.
     */
    public static String uniqueFileName(String filePath, int counter, String baseName, String extension){
        String fileName = "";

        if(counter==-1){
            fileName = baseName+"."+extension;
        } else {
            fileName = baseName+"_"+counter+"."+extension;
        }

        File file = new File(filePath, fileName);
        if(file.exists()){
            counter+=1;
            return uniqueFileName(filePath, counter, baseName, extension);
        }

        return fileName;
    }

    /**
     * Sample size for decoding an originalWidth by originalHeight image to fit maxWidth by
     * maxHeight, without the extra step that useLargerSize adds.
     */
    public static int calculateSampleSize(int originalWidth, int originalHeight, int maxWidth, int maxHeight) {
        return computeSampleSize(originalWidth, originalHeight, maxWidth, maxHeight, false);
    }

    /**
     * Picks a BitmapFactory inSampleSize. If either side exceeds the request, the longer side's
     * ratio is rounded: 4000x3000 against 1080x1920 gives round(4000/1080) = round(3.70) = 4. A
     * request of 0x0 means the image's own size. When the result is still 1, a side over 2048 is
     * rechecked against the request, height first: 3000x2500 against 3000x1000 first gives
     * round(3000/3000) = 1, then round(2500/1000) = 3. useLargerSize turns a final 1 into 2.
     */
    public static int computeSampleSize(int width, int height, int reqWidth, int reqHeight, boolean useLargerSize) {

        if(reqHeight==0 && reqWidth==0)
        {
            reqHeight=height;
            reqWidth=width;
        }

        int w = width;
        int h = height;

        int inSampleSize = 1;
        if(h > reqHeight || w > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) w / reqWidth);
            } else {
                inSampleSize = Math.round((float) h / reqHeight);
            }
        }

        // images larger than 2048 pixels on a side are sampled down anyway
        if(inSampleSize==1)
        {
            if(h>2048)
                inSampleSize = Math.round((float) h / reqHeight);
            else if(w>2048)
                inSampleSize = Math.round((float) w / reqWidth);
        }

        if(useLargerSize && inSampleSize == 1)
        {
            inSampleSize++;
        }

        Log.d("DSHelper.checkSize", String.format("Returing inSampleSize = %s", inSampleSize));
        return inSampleSize;
    }


    /**
     * Returns an independent copy, so moving one point later does not move the other; null stays
     * null.
     */
    public static PointF copyPoint(PointF pointF) {
        return pointF != null ? new PointF(pointF.x, pointF.y) : null;

    }

    /**
     * Copies src to dst through file channels in one transferTo call from offset zero; dst is
     * created or overwritten by FileOutputStream, and the channels are closed in the finally block
     * even when the transfer throws.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        try
        {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
                inChannel.close();
            outChannel.close();
        }
    }

    /**
     * The most recently created chooser dialog; the button listeners read it at click time to
     * dismiss it, and each createChooserDialog call replaces it.
     */
    private static AlertDialog alertDialog;
    /**
     * Exports pages off the UI thread and reports the outcome as an SO_ExportFileEvent.
     * onPreExecute shows a progress dialog; doInBackground picks PDF, PDF plus images, one JPEG
     * per page or one JPEG from the parameter or the export-type bits; onPostExecute deletes every
     * page's cropped working file, hides the dialog and posts the event on the application event
     * bus. Start it with start, which runs it on the thread pool executor; calling start with no
     * argument leaves the choice to the settings.
     */
    private static class ExportTask extends AsyncTask<Boolean, Integer, SO_ExportFileEvent>
    {
        private Context context;
        private List<ISO_ImageRepresentation> representations;
        private ProgressDialog progressDialog;
        private String baseName;


        public ExportTask(Context context, String baseName, List<ISO_ImageRepresentation> representations){
            this.context = context;
            this.representations = representations;
            this.baseName = baseName;
        }

        /**
         * Writes one page as a JPEG to outputFile. The page's working copy is first rewritten with
         * its filter and rotation by saveFilteredJpeg, and the returned bitmap is compressed again
         * into outputFile at the same quality, getJpegCompression times 100, so 0.75 gives 75.
         * Exceptions are printed and outputFile is returned anyway, so callers get a path even
         * when nothing was written.
         */
        private File saveCroppedImage(File outputFile, ISO_ImageRepresentation representation){
            String filePath = workingPath(context, representation);

            Bitmap outputBitmap = null;
            double compression = (SO_DetectionActivity.getJpegCompression() * 100.0);
            try {
                outputBitmap = saveFilteredJpeg(representation, (int) compression, filePath);
                FileOutputStream fos = new FileOutputStream(outputFile);
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, (int) compression, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return outputFile;
        }

        /**
         * Creates the non-cancellable progress dialog on first use and then returns the same
         * instance, so the show in onPreExecute and the hide in onPostExecute act on one dialog.
         */
        private ProgressDialog getProgressDialog(Context context) {
            if(progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(context.getResources().getString(R.string.exportProgressTitle));
                progressDialog.setMessage(context.getResources().getString(R.string.exportProgressMessage));
            }

            return progressDialog;
        }

        /**
         * With no parameter the export-type bits decide; with a parameter, true exports a PDF
         * without separate images and false exports JPEGs, one per page. The single-image cases
         * read index 0, so at least one page is expected.
         */
        @Override
        protected SO_ExportFileEvent doInBackground(Boolean... params) {
            // start() with no argument arrives here as an empty array. Branches are checked in
            // order: PDF, IMAGES and BOTH all set gives a PDF plus JPEGs; several pages with
            // IMAGES set gives one JPEG per page; PDF without IMAGES, several pages without
            // IMAGES, or several pages with BOTH gives a PDF only; anything else, such as a single
            // page with only IMAGES set, gives one JPEG.
            if(params == null || params.length == 0){
                // params field not set
                if(isExportTypeEnabled(SO_ExportTypeEnum.PDF) && isExportTypeEnabled(SO_ExportTypeEnum.IMAGES)
                        && isExportTypeEnabled(SO_ExportTypeEnum.BOTH)) {
                    // export pdf including the images
                    return exportPdf(context, baseName, representations, true);
                } else if(representations.size() > 1 && isExportTypeEnabled(SO_ExportTypeEnum.IMAGES)) {
                    // export multiple images
                    List<String> images = new ArrayList<>();
                    // Each name is chosen after the previous page was written, so uniqueFileName
                    // skips it: a baseName of scan yields scan.jpg, scan_0.jpg, scan_1.jpg when
                    // none existed before and each write succeeds.
                    for(ISO_ImageRepresentation representation : representations) {
                        File imageFile = createOutputJpegFile(context, null, baseName);
                        imageFile = saveCroppedImage(imageFile, representation);
                        images.add(imageFile.getAbsolutePath());
                    }
                    // JPEG events carry no single path and no representations; the images list
                    // holds every written file in page order.
                    return new SO_ExportFileEvent(context, null, images, baseName, "jpg", true, "image/jpg", null);
                } else if((isExportTypeEnabled(SO_ExportTypeEnum.PDF) && !isExportTypeEnabled(SO_ExportTypeEnum.IMAGES))
                        || (representations.size() > 1 && !isExportTypeEnabled(SO_ExportTypeEnum.IMAGES))
                        || (representations.size() > 1 && isExportTypeEnabled(SO_ExportTypeEnum.BOTH))){
                    // export just pdf
                    return exportPdf(context, baseName, representations, false);
                } else {
                    // Every multi-page case matches an earlier branch, so this one is reached with
                    // at most one page and exports the first.
                    File outputFile = createOutputJpegFile(context, null, baseName);
                    outputFile = saveCroppedImage(outputFile, representations.get(0));
                    return new SO_ExportFileEvent(context, outputFile.getAbsolutePath(), null, baseName, "jpg", true, "image/jpg", null);
                }
            } else {
                // params is set
                if(params[0]){
                    // export pdf
                    return exportPdf(context, baseName, representations, false);
                } else if(representations.size() > 1){
                    // multiple images
                    List<String> images = new ArrayList<>();
                    for(ISO_ImageRepresentation representation : representations) {
                        File imageFile = createOutputJpegFile(context, null, baseName);
                        imageFile = saveCroppedImage(imageFile, representation);
                        images.add(imageFile.getAbsolutePath());
                    }
                    return new SO_ExportFileEvent(context, null, images, baseName, "jpg", true, "image/jpg", null);

                } else {
                    // single image
                    File outputFile = createOutputJpegFile(context, null, baseName);
                    outputFile = saveCroppedImage(outputFile, representations.get(0));
                    return new SO_ExportFileEvent(context, outputFile.getAbsolutePath(), null, baseName, "jpg", true, "image/jpg", null);
                }
            }
        }

        /**
         * Runs on the shared thread pool executor, so the export does not queue behind tasks on
         * AsyncTask's default serial executor.
         */
        public void start(Boolean... params){
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(SO_ExportFileEvent event) {
            super.onPostExecute(event);

            // Runs on the UI thread. Every page's cropped file is deleted, including working
            // copies made by workingPath; the exported JPEG and PDF files are separate files and
            // stay. The progress dialog is hidden before subscribers receive the event.
            for(ISO_ImageRepresentation representation : representations) {
                if(representation.getCroppedPath() != null) {
                    deleteFile(representation.getCroppedPath());
                }
            }

            getProgressDialog(context).hide();
            BaseApplication.getEventBus().post(event);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getProgressDialog(context).show();
        }
    }

    /**
     * Builds a vertical dialog with an optional message and two buttons, stores it in alertDialog
     * and returns it unshown. The message view is added only when the exportChooserMessage string
     * is non-empty. The PDF button starts ExportTask with true and the image button with false,
     * each after dismissing the stored dialog; the image button uses the plural label when there
     * is more than one page.
     */
    private static AlertDialog createChooserDialog(final Context context, final String baseName, final List<ISO_ImageRepresentation> representations){
        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) context.getResources().getDimension(R.dimen.dialogPadding);
        llContent.setPadding(padding, padding, padding, padding);

        String message = context.getResources().getString(R.string.exportChooserMessage);
        if(!message.isEmpty()) {
            TextView tvMessage = new TextView(context);
            tvMessage.setText(message);
            tvMessage.setPadding(0,0,0, padding);
            llContent.addView(tvMessage);
        }

        Button bExportPdf = new Button(context);
        bExportPdf.setText(context.getResources().getString(R.string.exportAsPdf));
        bExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }

                new ExportTask(context, baseName, representations).start(true);
            }
        });
        llContent.addView(bExportPdf);

        Button bExportImages = new Button(context);
        bExportImages.setText(representations.size() > 1 ? context.getResources().getString(R.string.exportAsImages) : context.getResources().getString(R.string.exportAsImage));
        bExportImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog != null){
                    alertDialog.dismiss();
                }

                new ExportTask(context, baseName, representations).start(false);
            }
        });
        llContent.addView(bExportImages);

        alertDialog = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.exportChooserTitle))
                .setView(llContent)
                .create();

        return alertDialog;
    }

    /**
     * Deletes the file at path when it exists; the boolean from delete is ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if(file.exists()) {
            file.delete();
        }
    }

    /**
     * Entry point for exporting. When PDF and IMAGES are both enabled but BOTH is not, the user
     * picks the format in the chooser dialog; otherwise ExportTask runs at once with no argument
     * and decides from the settings and the page count.
     */
    public static void exportFiles(Context context, String baseName, List<ISO_ImageRepresentation> representations) {
        if(isExportTypeEnabled(SO_ExportTypeEnum.PDF) && isExportTypeEnabled(SO_ExportTypeEnum.IMAGES)
                && !isExportTypeEnabled(SO_ExportTypeEnum.BOTH)){
            // let the user choose
            createChooserDialog(context, baseName, representations).show();
        } else {
            // determine what to do based on settings and number of representations
            new ExportTask(context, baseName, representations).start();
        }
    }

    /**
     * The page's cropped working copy; a page without a crop first gets a working copy of its
     * original, so the filtered rewrite in saveFilteredJpeg never touches the original. The
     * original only when no copy can be made.
     */
    private static String workingPath(Context context, ISO_ImageRepresentation representation) {
        if (representation.getCroppedPath() == null) {
            representation.setCroppedPath(copyToWorkingCopy(context, representation.getOriginalPath()));
        }
        return representation.getCroppedPath() != null ? representation.getCroppedPath() : representation.getOriginalPath();
    }

    /**
     * Rewrites filePath in place: decodes it, applies the page's filter type, rotates by the
     * stored EXIF orientation unless it is ORIENTATION_NORMAL, and compresses the result back into
     * the same path as JPEG at the given quality. Filtering happens before rotation. The bitmap is
     * returned so callers can write further copies without decoding again; callers pass the path
     * from workingPath.
     */
    private static Bitmap saveFilteredJpeg(ISO_ImageRepresentation representation, int compression, String filePath) throws FileNotFoundException {
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        bm = SO_DetectionActivity.getWrapper().filterBitmap(bm, representation.getFilterType());
        if(representation.getRotationExif() != ExifInterface.ORIENTATION_NORMAL) {
            bm = SO_DetectionActivity.getWrapper().rotateImage(bm, representation.getRotationExif());
        }

        FileOutputStream fos = new FileOutputStream(filePath);
        bm.compress(Bitmap.CompressFormat.JPEG, compression, fos);
        return bm;
    }

    /**
     * Writes every page into one PDF in the files directory, one page per image with no margins,
     * and returns an event with the PDF path. When includeImages is set each filtered page is also
     * saved as a separate JPEG and listed in the event. Any exception stops the remaining pages
     * and is printed, and the event is still returned with the PDF path and whatever images were
     * written.
     */
    public static SO_ExportFileEvent exportPdf(Context context, String fileName, List<ISO_ImageRepresentation> representations, boolean includeImages) {
        Document document = new Document();
        File imageFile;
        List<String> images = new ArrayList<String>();
        File pdfFile = DocumentUtils.createOutputPdfFile(context, fileName);
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(pdfFile);

            // The writer is bound to the document before open, so metadata and pages added
            // afterwards go through it into fileOutputStream.
            PdfWriter pdfWriter = PdfWriter.getInstance(document, fileOutputStream);
            document.open();

            document.top(0f);
            document.setMargins(0f, 0f, 0f, 0f);

            // With change logging on, the page logs are packed as
            // {"changeLog":[{"changes":...,"page":1},...]} with one-based page numbers and placed
            // into the XMP template before any page is added.
            if(SO_DetectionActivity.isLogChangesEnabled()) {
                JSONObject metadataObject = new JSONObject();
                JSONArray pages = new JSONArray();

                for(int i = 0; i < representations.size(); i++){
                    JSONObject page = new JSONObject();
                    page.put("changes", representations.get(i).getLog());
                    page.put("page", i+1);
                    pages.put(page);
                }
                metadataObject.put("changeLog", pages);

                byte[] bytes = String.format(Locale.getDefault(), xmpTemplate, metadataObject.toString()).getBytes();
                pdfWriter.setXmpMetadata(bytes);
            }

            for (int i = 0; i < representations.size(); i++) {
                // Quality comes from the same setting for every page; 0.75 gives 75.
                int compression = (int) (SO_DetectionActivity.getJpegCompression() * 100.0);
                String filePath = workingPath(context, representations.get(i));
                // Image.getInstance below reads the path this call has just rewritten with the
                // filtered, rotated page.
                Bitmap bitmap = saveFilteredJpeg(representations.get(i), compression, filePath);

                if(includeImages) {
                    try
                    {
                        // Copies use fileName as base with uniqueFileName suffixes; an IOException
                        // here skips only this page's copy, and the page still goes into the PDF.
                        imageFile = createOutputJpegFile(context, null, fileName);
                        FileOutputStream fos=new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, compression, fos);
                        fos.flush();
                        fos.close();
                        images.add(imageFile.getAbsolutePath());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                // scaleToFit below keeps the aspect ratio inside the given box; with no dpi sizing
                // the box is A4, 595 by 842 points.
                Image image = Image.getInstance(filePath);

                image.setAlignment(1);
                Rectangle pageSize = PageSize.A4;
                double imgWidth = pageSize.getWidth();
                double imgHeight = pageSize.getHeight();

                // A dpi of 160 or more sizes the page from the bitmap's pixels: pixels divided by
                // dpi gives inches, and times 72 gives PDF points, so 3000 pixels at 300 dpi give
                // 10 inches, 720 points. Lower or zero values keep the A4 box.
                boolean sizedByDpi = SO_DetectionActivity.getPdfDpi() != 0 && SO_DetectionActivity.getPdfDpi() >= 160;
                if (sizedByDpi) {
                    imgHeight = (bitmap.getHeight() / SO_DetectionActivity.getPdfDpi()) * 72;
                    imgWidth = (bitmap.getWidth() / SO_DetectionActivity.getPdfDpi()) * 72;
                }

                // A landscape image on the default page gets the two dimensions in swapped order.
                if (image.getWidth() > image.getHeight() && !sizedByDpi) {
                    // A 4000x3000 photo without dpi sizing fits a box 842 wide and 595 tall, so it
                    // becomes about 793x595 points; a portrait photo fits 595x842 instead.
                    image.scaleToFit((int) Math.floor(imgHeight), (int) Math.floor(imgWidth));
                } else {
                    image.scaleToFit((int) Math.floor(imgWidth), (int) Math.floor(imgHeight));
                }

                image.setAlignment(1);
                // Each page is sized to exactly the scaled image so the image fills it;
                // setPageSize applies to the next page, which is why it comes before newPage, and
                // margins are zeroed again for that page.
                document.setPageSize(new Rectangle(image.getScaledWidth(), image.getScaledHeight()));
                document.newPage();
                document
                        .setMargins(0f,
                                0f,
                                0f,
                                0f);

                document.add(image);
            }

            document.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The PDF event carries the representations as well as any JPEG copies; the name passed is
        // the base name, not the unique one chosen for the PDF file.
        return new SO_ExportFileEvent(context, pdfFile.getAbsolutePath(), images, fileName, "pdf", false, "application/pdf", representations);
    }

    /**
     * Returns the camera from Camera.open(), or null when the device reports no camera feature or
     * opening fails; the failure is logged rather than thrown, so callers must check for null
     * despite the throws clause.
     */
    public static Camera openCamera(Context context) throws RuntimeException {
        Camera c = null;

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            try {
                c = Camera.open();
            } catch (Exception e){
                Log.e("DSDocumentDetection", "Error in getCameraInstance: "+e.getLocalizedMessage(), e);
            }
        } else {
            Log.e("DSDocumentDetection", "No camera detected");
        }

        return c;
    }

    // projects the second point onto the line through the first two points
    public static PointF computeLineIntersection(float startPointX1,
                                                 float startPointY1, float endPointX1, float endPointY1,
                                                 float startPointX2, float startPointY2) {
        // The line is start + t times direction, with t = ((point - start) dot direction) /
        // |direction|², computed with negated terms that cancel. Line (0,0) to (10,0) and point
        // (3,5) give t = 30/100 = 0.3, so the result is (3,0). Equal start and end points make
        // both numerator and divisor zero, giving NaN coordinates.
        float[] xLine = new float[]{startPointX1, endPointX1 - startPointX1};
        float[] yLine = new float[]{startPointY1, endPointY1 - startPointY1};
        float[] xPerpendicular = new float[]{startPointX2 - xLine[0], xLine[1] * -1.0f};
        float yOffset = startPointY2 - yLine[0];
        float yDirection = yLine[1] * -1.0f;
        float t = (xPerpendicular[0] * xLine[1] + yOffset * yLine[1]) * -1.0f
                / (xLine[1] * xPerpendicular[1] + yLine[1] * yDirection);
        return new PointF(xLine[0] + xLine[1] * t, yLine[0] + t * yLine[1]);
    }


    /**
     * Size of the default display in pixels, written by Display.getSize into a new Point.
     */
    public static Point getDisplaySize(WindowManager windowManager){
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Output JPEG location in the app's private files directory. A null counter picks the first
     * free name through uniqueFileName; a given counter builds baseName_counter.jpg directly,
     * whether or not that file exists.
     */
    public static File createOutputJpegFile(Context context, Integer counter, String baseName) {
        File outputDir = context.getFilesDir();
        if(counter == null) {
            return new File(outputDir, uniqueFileName(outputDir.getAbsolutePath(), -1, baseName, "jpg"));
        } else {
            return new File(outputDir, baseName + "_" + counter + ".jpg");
        }
    }

    /**
     * PDF location in the files directory, named baseName.pdf or the first free baseName_N.pdf.
     */
    public static File createOutputPdfFile(Context context, String baseName) {
        File outputDir = context.getFilesDir();
        return new File(outputDir, uniqueFileName(outputDir.getAbsolutePath(), -1, baseName, "pdf"));
    }

    /**
     * Copies an original image into the files directory as <first name part>_WorkingCopy.<last
     * name part> and returns the copy's absolute path, or null when the source is missing or
     * copying throws. IMG_1.2.jpg gives IMG_1_WorkingCopy.jpg; a name without a dot, scan, gives
     * scan_WorkingCopy.scan. The same original always maps to the same copy name, so a second call
     * overwrites the first copy.
     */
    public static String copyToWorkingCopy(Context context, String originalPath) {
        File src;
        File outputDir = context.getFilesDir();
        src = new File(originalPath);
        String[] splittedFilename = src.getName().split("\\.");
        String extension = splittedFilename[splittedFilename.length-1];
        if (src.exists()) {
            File dst = new File(outputDir.getAbsolutePath()+"/"+splittedFilename[0]+"_WorkingCopy."+extension);
            try {
                DocumentUtils.copyFile(src, dst);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return dst.getAbsolutePath();
        }

        return null;
    }

    /**
     * Fills a chooser layout with three entries, photo, document scanner and gallery, and does
     * nothing when context or layout is null; each view is optional. Titles and descriptions come
     * from the matching SO_DetectionActivity config when it supplies them; otherwise titles fall
     * back to default strings and descriptions are hidden. Each entry layout gets the shared click
     * listener and a tag, and entries whose source-type bits are not set are hidden last.
     */
    public static void setupChooserViews(boolean multiselect, Context context, ViewGroup chooserLayout, View.OnClickListener listener) {

        if (context != null && chooserLayout != null) {

            TextView takePhotoTitle = (TextView) chooserLayout.findViewById(R.id.takePhotoTitle);
            if (takePhotoTitle != null) {
                if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getTitle(context) != null) {
                    takePhotoTitle.setText(SO_DetectionActivity.getChooserPhotoConfig().getTitle(context));
                } else {
                    takePhotoTitle.setText((R.string.chooserTakePhotoTitle));
                }
            }

            TextView takePhotoDescription = (TextView) chooserLayout.findViewById(R.id.takePhotoDescription);
            if (takePhotoDescription != null) {
                if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getDescription(context) != null) {
                    takePhotoDescription.setVisibility(View.VISIBLE);
                    takePhotoDescription.setText(SO_DetectionActivity.getChooserPhotoConfig().getDescription(context));
                } else {
                    takePhotoDescription.setVisibility(View.GONE);
                }
            }

            TextView documentScannerTitle = (TextView) chooserLayout.findViewById(R.id.documentScannerTitle);
            if (documentScannerTitle != null) {
                if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getTitle(context) != null) {
                    documentScannerTitle.setText(SO_DetectionActivity.getChooserDocumentConfig().getTitle(context));
                } else {
                    documentScannerTitle.setText((R.string.chooserDocumentScannerTitle));
                }
            }

            TextView documentScannerDescription = (TextView) chooserLayout.findViewById(R.id.documentScannerDescription);
            if (documentScannerDescription != null) {
                if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getDescription(context) != null) {
                    documentScannerDescription.setVisibility(View.VISIBLE);
                    documentScannerDescription.setText(SO_DetectionActivity.getChooserDocumentConfig().getDescription(context));
                } else {
                    documentScannerDescription.setVisibility(View.GONE);
                }
            }

            TextView selectFromGalleryTitle = (TextView) chooserLayout.findViewById(R.id.galleryTitle);
            if (selectFromGalleryTitle != null) {
                if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getTitle(context) != null) {
                    selectFromGalleryTitle.setText(SO_DetectionActivity.getChooserGalleryConfig().getTitle(context));
                } else {
                    selectFromGalleryTitle.setText((R.string.chooserGalleryTitle));
                }
            }

            TextView selectFromGalleryDescription = (TextView) chooserLayout.findViewById(R.id.galleryDescription);
            if (selectFromGalleryDescription != null) {
                if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getDescription(context) != null) {
                    selectFromGalleryDescription.setVisibility(View.VISIBLE);
                    selectFromGalleryDescription.setText(SO_DetectionActivity.getChooserGalleryConfig().getDescription(context));
                } else {
                    selectFromGalleryDescription.setVisibility(View.GONE);
                }
            }

            LinearLayout takePhotoLayout = (LinearLayout) chooserLayout.findViewById(R.id.takePhotoLayout);
            if (takePhotoLayout != null) {
                // Tags differ per entry and per multiselect flag, six distinct values in all, so
                // one listener can tell every case apart through getTag.
                takePhotoLayout.setTag(multiselect ? 40 : 10);
                takePhotoLayout.setOnClickListener(listener);

            }

            LinearLayout documentScannerLayout = (LinearLayout) chooserLayout.findViewById(R.id.documentScannerLayout);
            if (documentScannerLayout != null) {
                documentScannerLayout.setTag(multiselect ? 60 : 30);
                documentScannerLayout.setOnClickListener(listener);
            }

            LinearLayout selectFromGalleryLayout = (LinearLayout) chooserLayout.findViewById(R.id.galleryLayout);
            if (selectFromGalleryLayout != null) {
                selectFromGalleryLayout.setTag(multiselect ? 50 : 20);

                selectFromGalleryLayout.setOnClickListener(listener);
            }

            ImageView takePhotoImageView = (ImageView) chooserLayout.findViewById(R.id.takePhotoIcon);
            if (takePhotoImageView != null) {

                // A configured icon is loaded through ImageLoader and tinted with SRC_IN, which
                // keeps only the icon's shape in the chooser color; without one, the bundled
                // drawable is colorized by the layout helper instead.
                if (SO_DetectionActivity.getChooserPhotoConfig() != null && SO_DetectionActivity.getChooserPhotoConfig().getImage() != null) {
                    ImageLoader.load(context, SO_DetectionActivity.getChooserPhotoConfig().getImage(), takePhotoImageView);
                    takePhotoImageView.setColorFilter(SO_DetectionActivity.getChooserIconColor(context), PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.takePhotoIcon);
                    Drawable drawableColored = SO_ValvoNoLayoutHelper.colorizeIcon(drawable, SO_DetectionActivity.getChooserIconColor(context));
                    takePhotoImageView.setImageDrawable(drawableColored);
                }
            }

            ImageView documentScannerImageView = (ImageView) chooserLayout.findViewById(R.id.documentScannerIcon);
            if (documentScannerImageView != null) {
                if (SO_DetectionActivity.getChooserDocumentConfig() != null && SO_DetectionActivity.getChooserDocumentConfig().getImage() != null) {
                    ImageLoader.load(context, SO_DetectionActivity.getChooserDocumentConfig().getImage(), documentScannerImageView);
                    documentScannerImageView.setColorFilter(SO_DetectionActivity.getChooserIconColor(context), PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.documentScannerIcon);
                    Drawable drawableColored = SO_ValvoNoLayoutHelper.colorizeIcon(drawable, SO_DetectionActivity.getChooserIconColor(context));
                    documentScannerImageView.setImageDrawable(drawableColored);
                }
            }

            ImageView selectFromGalleryImageView = (ImageView) chooserLayout.findViewById(R.id.galleryIcon);
            if (selectFromGalleryImageView != null) {
                if (SO_DetectionActivity.getChooserGalleryConfig() != null && SO_DetectionActivity.getChooserGalleryConfig().getImage() != null) {
                    ImageLoader.load(context, SO_DetectionActivity.getChooserGalleryConfig().getImage(), selectFromGalleryImageView);
                    selectFromGalleryImageView.setColorFilter(SO_DetectionActivity.getChooserIconColor(context), PorterDuff.Mode.SRC_IN);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.galleryIcon);
                    Drawable drawableColored = SO_ValvoNoLayoutHelper.colorizeIcon(drawable, SO_DetectionActivity.getChooserIconColor(context));
                    selectFromGalleryImageView.setImageDrawable(drawableColored);
                }
            }

            // A source is offered only when every bit of its enum value is set in getSourceType;
            // hidden entries keep their text, icon and listener.
            if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.GALLERY.getValue()) != SO_ValvoNoTypeEnum.GALLERY.getValue()) {
                if(selectFromGalleryLayout != null) {
                    selectFromGalleryLayout.setVisibility(View.GONE);
                }
            }

            if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.LIVE.getValue()) != SO_ValvoNoTypeEnum.LIVE.getValue()) {
                if(documentScannerLayout != null) {
                    documentScannerLayout.setVisibility(View.GONE);
                }
            }

            if ((SO_DetectionActivity.getSourceType() & SO_ValvoNoTypeEnum.CAMERA.getValue()) != SO_ValvoNoTypeEnum.CAMERA.getValue()) {
                if(takePhotoLayout != null) {
                    takePhotoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True only when all bits of the given type's value are set in the configured export type, so
     * a multi-bit value needs every one of its bits.
     */
    private static boolean isExportTypeEnabled(SO_ExportTypeEnum exportTypeEnum) {
        return (SO_DetectionActivity.getExportType() & exportTypeEnum.getValue()) == exportTypeEnum.getValue();
    }

    /**
     * Moves the line through vCenter[1..2] and vCenter[3..4] sideways so it passes through (vx,
     * vy), keeping its direction and length; vCenter[0] is copied unchanged and the input array is
     * not modified. The offset from the point to its projection on the line is subtracted from
     * both ends: ends (0,0) and (10,0) with point (3,5) project to (3,0), offset (0,-5), new ends
     * (0,5) and (10,5).
     */
    public static float[] adjustCornerOffset(float[] vCenter, float vx, float vy) {
        PointF cw = DocumentUtils.computeLineIntersection(vCenter[1], vCenter[2], vCenter[3],
                vCenter[4], vx, vy);
        float dx = cw.x - vx;
        float dy = cw.y - vy;

        float[] neighbors = new float[5];
        neighbors[0] = vCenter[0];
        neighbors[1] = vCenter[1] - dx;
        neighbors[2] = vCenter[2] - dy;
        neighbors[3] = vCenter[3] - dx;
        neighbors[4] = vCenter[4] - dy;
        return neighbors;
    }

    /**
     * True when the points differ by at most delta on each axis separately, a square test rather
     * than a distance: with delta 10, (0,0) and (10,-10) are near, (0,0) and (11,0) are not.
     */
    public static boolean isNear(
            PointF lineOne,
            PointF lineTwo,
            int delta) {
        return Math.abs(lineOne.x - lineTwo.x) <= delta
                && Math.abs(lineOne.y - lineTwo.y) <= delta;
    }

    /**
     * Scales a bitmap to fit the display through scaleBitmap, or returns null for a null context.
     * The context is cast to BaseActivity without a check, so it must be one.
     */
    public static Bitmap scaleToScreen(Context context, Bitmap bitmap) {
        if(context != null) {
            Point size = getDisplaySize(((BaseActivity) context).getWindowManager());
            return scaleBitmap(bitmap, size.x, size.y);
        }

        return null;
    }

    /**
     * Decodes a file sized for the display through decodeScaledFile; returns null unless the
     * context is a BaseActivity.
     */
    public static Bitmap decodeToScreen(Context mContext, String path) {
        if(mContext != null && mContext instanceof BaseActivity) {
            Point size = getDisplaySize(((BaseActivity) mContext).getWindowManager());
            return decodeScaledFile(path, size.x, size.y);
        }

        return null;
    }

    /**
     * Converts an EXIF orientation to quarter turns: 90 gives 1, 180 gives 2, 270 gives 3, and
     * every other value, including normal, flipped and transposed, gives 0.
     */
    public static int exifToRotation(int exifOrientation) {
        switch (exifOrientation){
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 1;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 2;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 3;
        }
        return 0;
    }
}
