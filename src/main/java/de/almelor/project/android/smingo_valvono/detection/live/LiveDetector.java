/*
 * Runs live document-edge detection on camera preview frames and starts a capture once the
 * detected outline holds still. previewCallback starts at most one DetectionTask at a time. Each
 * task turns its frame into a small bitmap and runs edge detection off the UI thread. Back on the
 * UI thread it draws the corners on FrameOverlayView and records them in the three-slot corners
 * buffer through handleCorners. When the three stored results agree within pixelTolerance,
 * detection is switched off and CameraPreview.capture is called. The result returns through
 * onPictureTaken2, which posts an SO_DocumentTakenEvent and resets the buffer.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.events.SO_CameraAutoFocusEvent;
import de.almelor.project.android.smingo_valvono.events.SO_DSOnCameraPreviewSizeChanged;
import de.almelor.project.android.smingo_valvono.events.SO_DocumentTakenEvent;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;
import valvono.export.DocumentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LiveDetector implements CameraPreview.CameraPreviewListener
{
    /**
     * Transparent view stacked over the preview that draws the detected outline in view pixels.
     * The corner fields hold coordinates that are already scaled and rounded, and hasCorners
     * decides whether anything is drawn.
     */
    public class FrameOverlayView extends AppCompatImageView
    {
        private int topLeftX;
        private int topLeftY;
        private int topRightX;
        private int topRightY;
        private int bottomLeftX;
        private int bottomLeftY;
        private int bottomRightX;
        private int bottomRightY;
        /**
         * Size of the preview frame that the detector's corners refer to. setPreviewSize must be
         * called before setCorners; until then both values are 0.
         */
        private int previewWidth;
        private int previewHeight;
        private boolean hasCorners = false;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Read once at construction, so a later change to the activity's frame color is not picked
         * up by an existing overlay.
         */
        private final int frameColor;

        public FrameOverlayView(Context context)
        {
            super(context);

            frameColor = SO_DetectionActivity.getDocumentFrameColor(context);
        }

        public void setPreviewSize(int width, int height)
        {
            this.previewWidth = width;
            this.previewHeight = height;
        }

        /**
         * Scales the four corners from preview size to this view's current size with
         * DocumentUtils.toScaledCorners, rounds them and schedules a redraw. The argument order
         * TL, TR, BR, BL matches the packed double array and coords indices 0 to 3. A null topLeft
         * only resets hasCorners and requests no redraw, so the old outline stays until the next
         * invalidate.
         */
        public void setCorners(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft)
        {
            hasCorners = false;

            if(topLeft != null)
            {
                PointF coords[] = DocumentUtils.toScaledCorners(new double[]{topLeft.x, topLeft.y, topRight.x, topRight.y, bottomRight.x, bottomRight.y, bottomLeft.x, bottomLeft.y}, previewWidth, previewHeight, getWidth(), getHeight(), true);

                topLeftX = Math.round(coords[0].x);
                topLeftY = Math.round(coords[0].y);
                topRightX = Math.round(coords[1].x);
                topRightY = Math.round(coords[1].y);
                bottomRightX = Math.round(coords[2].x);
                bottomRightY = Math.round(coords[2].y);
                bottomLeftX = Math.round(coords[3].x);
                bottomLeftY = Math.round(coords[3].y);

                hasCorners = true;

                // postInvalidate rather than invalidate, so the call also works off the UI thread.
                postInvalidate();
            }
        }

        /**
         * Keeps existing layout params when there are any, so fields such as FrameLayout gravity
         * survive. Only when none are set yet is a plain ViewGroup.LayoutParams created.
         */
        public void setLayoutSize(int width, int height)
        {
            ViewGroup.LayoutParams params = getLayoutParams();
            if(params == null)
            {
                params = new ViewGroup.LayoutParams(width, height);
            }
            else
            {
                params.width = width;
                params.height = height;
            }
            setLayoutParams(params);
        }

        public void clear()
        {
            hasCorners = false;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            // Draws nothing, fully transparent, when there is no outline or the outer detector's
            // live preview is off, so only the camera image shows.
            if(!hasCorners || !livePreviewEnabled)
            {
                canvas.drawColor(0);
                return;
            }

            paint.setColor(frameColor);
            // Stroke width is in raw pixels and is not scaled by screen density.
            paint.setStrokeWidth(5);

            // Four segments of four floats each trace the outline TL→TR→BR→BL→TL, the corner
            // order the detector returns.
            float[] lines = new float[16];

            lines[0] = topLeftX;
            lines[1] = topLeftY;

            lines[2] = topRightX;
            lines[3] = topRightY;

            lines[4] = topRightX;
            lines[5] = topRightY;

            lines[6] = bottomRightX;
            lines[7] = bottomRightY;

            lines[8] = bottomRightX;
            lines[9] = bottomRightY;

            lines[10] = bottomLeftX;
            lines[11] = bottomLeftY;

            lines[12] = bottomLeftX;
            lines[13] = bottomLeftY;

            lines[14] = topLeftX;
            lines[15] = topLeftY;

            canvas.drawLines(lines, paint);
        }
    }

    /**
     * One detection pass over a single preview frame. running is read by previewCallback to keep a
     * single task active; it stays true until onPostExecute or onCancelled clears it.
     */
    private class DetectionTask extends AsyncTask<Void, Void, PointF[]>
    {
        private Camera camera;
        private byte[] frameData;
        public boolean running = true;
        private Context context;

        public DetectionTask(Context context, Camera camera, byte[] frameData)
        {
            this.camera = camera;
            this.frameData = frameData;
            this.context = context;
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected PointF[] doInBackground(Void... args)
        {
            // Stays null when no bitmap can be built, when detection was disabled meanwhile, or
            // when any exception is thrown. onPostExecute treats null as no document found.
            PointF[] corners = null;
            try
            {
                Bitmap bitmap = SO_DetectionActivity.getWrapper().createLivePreviewBitmap(context, this.camera, this.frameData);
                if(bitmap != null)
                {
                    ISO_ImageRepresentation scannerImage = SO_DetectionActivity.getImageRepresentationWrapper();
                    scannerImage.initWithBitmap(bitmap);
                    // Limits the image handed to edge detection to maxPixels (320 × 240 = 76,800
                    // pixels).
                    scannerImage.setMaxImagePixel(maxPixels);

                    // detect corners
                    if(detectionEnabled)
                        corners = SO_DetectionActivity.getWrapper().doEdgeDetection(scannerImage, false);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            return corners;
        }

        @Override
        protected void onPostExecute(final PointF[] corners)
        {
            // Runs on the UI thread. A result that arrives after live preview was disabled is
            // dropped without touching the overlay or the buffer. running is still cleared, so new
            // frames can start a task.
            if(livePreviewEnabled)
            {
                if(corners != null)
                {
                    overlay.setCorners(corners[0], corners[1], corners[2], corners[3]);
                }
                else
                {
                    overlay.clear();
                }

                handleCorners(corners);
            }

            running = false;
        }

        @Override
        protected void onCancelled(PointF[] corners)
        {
            running = false;
        }
    }

    private Context context;
    private Camera camera;
    private CameraPreview preview;
    private FrameOverlayView overlay;
    private FrameLayout container;
    private DetectionTask detectionTask;
    /**
     * Gates detection: previewCallback checks it and doInBackground checks it again before edge
     * detection. Auto capture, stopAutoCapture and releaseCamera turn it off.
     */
    private boolean detectionEnabled = true;
    /**
     * Ring buffer of the last three detection results, indexed by frameIndex; each row holds the
     * four corners in the order top-left, top-right, bottom-right, bottom-left.
     */
    private PointF[][] corners;
    /**
     * Slot in corners that the next result overwrites; always 0, 1 or 2.
     */
    private int frameIndex;
    /**
     * Tolerance passed to DocumentUtils.isNear for every corner comparison in hasStableCorners.
     */
    private final int pixelTolerance = 50;
    private final int maxPixels = 320 * 240;
    private String filePath;
    private boolean livePreviewEnabled = true;
    /**
     * Receives each preview frame and starts a task only when detection, the activity's
     * live-detection setting and live preview are all on, no task is running and a context exists.
     * Frames that arrive during a pass are dropped, not queued.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera)
        {
            boolean autoDetectionEnabled = SO_DSLivePreviewActivity.isEnableLiveDetection();
            if(detectionEnabled && autoDetectionEnabled && livePreviewEnabled && (detectionTask == null || !detectionTask.running) && (context != null))
            {
                detectionTask = new DetectionTask(context, camera, data);
                detectionTask.execute();
            }
        }
    };

    /**
     * Opens the camera right away and builds the views only when that succeeds, so getContainer
     * returns null if no camera could be opened.
     */
    public LiveDetector(Context context, String filePath)
    {
        this.context = context;
        this.filePath = filePath;
        camera = DocumentUtils.openCamera(context);
        corners = new PointF[3][4];
        frameIndex = 0;

        if(camera != null)
        {
            initViews();
        }
    }

    /**
     * True only when all three slots hold a result, auto photo taking is enabled, and for each of
     * the four corners every pair of the three frames passes DocumentUtils.isNear. Checking only
     * index 0 for null works because handleCorners always writes whole rows: a null result clears
     * all four entries.
     */
    private boolean hasStableCorners()
    {
        if(this.corners[0][0] == null || this.corners[1][0] == null || this.corners[2][0] == null)
            return false;

        boolean autoPhotoTakingEnabled = SO_DSLivePreviewActivity.isAutoPhotoTakingEnabled();
        if(!autoPhotoTakingEnabled)
            return false;

        for(int i = 0; i < 4; i++)
        {
            if(!DocumentUtils.isNear(this.corners[0][i], this.corners[1][i], pixelTolerance))
                return false;
            if(!DocumentUtils.isNear(this.corners[0][i], this.corners[2][i], pixelTolerance))
                return false;
            if(!DocumentUtils.isNear(this.corners[1][i], this.corners[2][i], pixelTolerance))
                return false;
        }
        return true;
    }

    /**
     * Stores one result in the current slot, then either starts a capture or moves to the next
     * slot. On capture, frameIndex stays on the slot just written, which onPictureTaken2 reads
     * back. Otherwise it wraps around, e.g. 2 becomes (2 + 1) % 3 = 0, overwriting the oldest
     * result. A non-null array is stored by reference.
     */
    private void handleCorners(PointF[] corners)
    {
        if(corners == null)
            Arrays.fill(this.corners[frameIndex], null);
        else
            this.corners[frameIndex] = corners;

        if(hasStableCorners() && detectionEnabled)
        {
            // Switched off before capturing, so no further preview frame starts a task while the
            // picture is taken.
            detectionEnabled = false;
            try
            {
                // An exception from cancel is only logged; the capture below still runs.
                detectionTask.cancel(true);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            detectionTask = null;
            preview.capture(false);
        }
        else
        {
            frameIndex = (frameIndex + 1) % 3;
        }
    }

    /**
     * Builds the container with the camera preview and, stacked above it, the overlay, both
     * filling the container and centered. Each camera setting is wrapped so that an unsupported
     * flash or focus mode is logged instead of stopping view creation.
     */
    private void initViews()
    {
        container = new FrameLayout(context);

        if(camera != null)
        {
            Camera.Parameters cameraParameters;

            cameraParameters = camera.getParameters();
            // Set the flash to automatic mode
            if(cameraParameters != null)
            {
                try
                {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
                catch(RuntimeException ex)
                {
                    ex.printStackTrace();
                }
            }

            // If macro focus mode is supported, use it
            if(cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO))
            {
                try
                {
                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
                    camera.setParameters(cameraParameters);
                }
                catch(RuntimeException ex)
                {
                    ex.printStackTrace();
                }
            }

            overlay = new FrameOverlayView(context);
            overlay.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // Acts only on ACTION_DOWN. It posts an autofocus event, then focuses on a
                    // rectangle the size of the finger contact, centered at the touch point.
                    // Returning false leaves the event unconsumed.
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        BaseApplication.getEventBus().post(new SO_CameraAutoFocusEvent());

                        float x = event.getX();
                        float y = event.getY();

                        float touchMajor = event.getTouchMajor();
                        float touchMinor = event.getTouchMinor();

                        // Example: x = 500, y = 300, touchMajor = 40, touchMinor = 20 gives
                        // Rect(480, 290, 520, 310).
                        Rect touchRect = new Rect((int)(x - touchMajor / 2), (int)(y - touchMinor / 2), (int)(x + touchMajor / 2), (int)(y + touchMinor / 2));

                        try
                        {
                            focusOnRect(touchRect);
                        }
                        catch(RuntimeException ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    return false;
                }
            });
            // The preview gets previewCallback and the overlay, and reports preview size and
            // picture results back to this object through the listener.
            preview = new CameraPreview(context, camera, previewCallback, overlay, filePath);
            preview.setListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Added first so the overlay lies on top; FrameLayout draws later children above
            // earlier ones and offers them touches first.
            container.addView(preview, params);
            container.addView(overlay, params);

            // Turns detection back on when the views are rebuilt by reopenCamera after
            // releaseCamera switched it off.
            if(!detectionEnabled)
            {
                detectionEnabled = true;
            }
        }
    }

    /**
     * Converts a view-pixel rectangle into the camera's focus-area space, which runs from -1000 to
     * 1000 on both axes. It applies the area with auto focus, and 2000 ms after the focus callback
     * switches back to continuous-picture focus. Returns early when the camera supports no focus
     * areas.
     */
    private void focusOnRect(Rect rect)
    {
        Camera.Parameters cameraParameters = camera.getParameters();
        if(cameraParameters != null)
            if(cameraParameters.getMaxNumFocusAreas() == 0)
                return;

        Rect targetFocusRect = new Rect();
        // Multiplication comes before integer division. Example with a preview 1000 px wide: left
        // 250 gives 250 * 2000 / 1000 - 1000 = -500, and right 750 gives 500.
        targetFocusRect.set(
                rect.left * 2000 / preview.getWidth() - 1000,
                rect.top * 2000 / preview.getHeight() - 1000,
                rect.right * 2000 / preview.getWidth() - 1000,
                rect.bottom * 2000 / preview.getHeight() - 1000);

        final List<Camera.Area> focusList = new ArrayList<>();
        // 1000 is the highest weight a Camera.Area accepts.
        Camera.Area focusArea = new Camera.Area(targetFocusRect, 1000);
        focusList.add(focusArea);

        try
        {
            if(cameraParameters != null)
            {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                cameraParameters.setFocusAreas(focusList);
                camera.setParameters(cameraParameters);
            }

            camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, final Camera cam)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                Camera.Parameters cameraParameters = cam.getParameters();
                                if(cameraParameters != null)
                                {
                                    cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                    try
                                    {
                                        cam.setParameters(cameraParameters);
                                    }
                                    catch(RuntimeException ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            catch(RuntimeException ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            });
        }
        catch(RuntimeException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 when there is no camera or no parameters. setZoom uses it as the upper bound, so
     * in that case only 0 passes.
     */
    public int getMaxZoom2()
    {
        if(camera != null)
        {
            if(camera.getParameters() != null)
                return camera.getParameters().getMaxZoom();
        }
        return 0;
    }

    @Override
    public void onPreviewSizeChanged(int previewWidth, int previewHeight)
    {
        BaseApplication.getEventBus().post(new SO_DSOnCameraPreviewSizeChanged(previewWidth, previewHeight));
    }

    @Override
    public void onPictureTaken2(String imageUri, byte[] data, int[] exif, boolean successful, int imageRotation)
    {
        double[] corners = null;
        if(!successful)
        {
            corners = new double[8];
            corners[0] = this.corners[frameIndex][0].x;
            corners[1] = this.corners[frameIndex][0].y;
            corners[2] = this.corners[frameIndex][1].x;
            corners[3] = this.corners[frameIndex][1].y;
            corners[4] = this.corners[frameIndex][2].x;
            corners[5] = this.corners[frameIndex][2].y;
            corners[6] = this.corners[frameIndex][3].x;
            corners[7] = this.corners[frameIndex][3].y;
        }

        int previewWidth = preview != null ? preview.getPreviewWidth() : 0;
        int previewHeight = preview != null ? preview.getPreviewHeight() : 0;
        int containerWidth = container != null ? container.getWidth() : 0;
        int containerHeight = container != null ? container.getHeight() : 0;

        // notify that a document was taken
        BaseApplication.getEventBus().post(new SO_DocumentTakenEvent(imageUri, data, corners, exif, previewWidth, previewHeight, imageRotation, containerWidth, containerHeight));

        // Starts an empty buffer, so the next automatic capture needs three fresh results;
        // frameIndex is kept.
        this.corners = new PointF[3][4];
        overlay.clear();
    }

    /**
     * Acts only after releaseCamera has set camera to null. It opens the camera again and rebuilds
     * the views, which also re-enables detection.
     */
    public void reopenCamera()
    {
        if(camera == null)
        {
            camera = DocumentUtils.openCamera(context);
            preview = new CameraPreview(context, camera, previewCallback, overlay, filePath);
            initViews();
        }
    }

    public boolean isLivePreviewEnabled()
    {
        return livePreviewEnabled;
    }

    public FrameLayout getContainer()
    {
        return container;
    }

    public void setZoom(int value)
    {
        if(camera != null)
        {
            // Values outside 0..getMaxZoom2() are ignored without any error.
            if(value >= 0 && value <= getMaxZoom2())
            {
                Camera.Parameters cameraParameters = camera.getParameters();
                if(cameraParameters != null)
                {
                    cameraParameters.setZoom(value);
                    try
                    {
                        camera.setParameters(cameraParameters);
                    }
                    catch(RuntimeException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Detection is disabled first so no late frame starts a task. The preview callback is removed
     * before release, and camera is set to null so reopenCamera can open it again.
     */
    public void releaseCamera()
    {
        if(camera != null)
        {
            detectionEnabled = false;
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Expects the preview to exist, which is only the case when the camera opened successfully.
     */
    public void setFilePath2(String value)
    {
        this.filePath = value;
        preview.setFilePath(value);
    }

    /**
     * Maps 0, 1 and 2 to auto, on and off and returns the same number; any other value sets auto
     * and returns 0. Returns 0 as well when there is no camera or setParameters throws.
     */
    public int setFlashMode(int flashModeIconTag)
    {
        int result = 0;
        if(camera != null)
        {
            try
            {
                Camera.Parameters cameraParameters = camera.getParameters();
                if(cameraParameters != null)
                {
                    switch(flashModeIconTag)
                    {
                        case 0:
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            camera.setParameters(cameraParameters);
                            result = 0;
                            break;
                        case 1:
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                            camera.setParameters(cameraParameters);
                            result = 1;
                            break;
                        case 2:
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(cameraParameters);
                            result = 2;
                            break;
                        default:
                            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                            camera.setParameters(cameraParameters);
                            result = 0; // default camera state
                    }
                }
            }
            catch(RuntimeException ex)
            {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Disabling clears the overlay at once; enabling draws nothing until the next detection result
     * arrives.
     */
    public void setLivePreviewEnabled(boolean enabled)
    {
        livePreviewEnabled = enabled;

        if(overlay != null && !enabled)
        {
            overlay.clear();
        }
    }

    /**
     * Turning detection off cancels a running task. Turning it on starts nothing itself; the next
     * preview frame does.
     */
    public void setDetectionEnabled(boolean value)
    {
        detectionEnabled = value;

        if(!value && detectionTask != null)
            if(detectionTask.running)
                detectionTask.cancel(true);
    }

    /**
     * Stops further detection and asks the preview to capture with true, whereas the automatic
     * path in handleCorners passes false.
     */
    public void stopAutoCapture()
    {
        detectionEnabled = false;
        preview.capture(true);
    }
}
