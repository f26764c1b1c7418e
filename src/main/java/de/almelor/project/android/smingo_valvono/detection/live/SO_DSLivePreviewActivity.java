/*
 * An Android activity that hosts a live camera preview fragment, turns each photo it takes into a
 * result item and returns all items as Gson JSON in the activity result. Photos arrive as EventBus
 * events on a background thread. Depending on the detection type and crop settings, each photo is
 * either added directly or put into a map shared with an inner AsyncTask, which runs edge
 * detection or help-rect cropping and announces thumbnails. When the preview ends,
 * onPreviewFinished first lets pending crops drain, then checks the item count against the photos
 * taken before returning. Launch options live in static fields read from the intent extras, while
 * livePreviewResult, id and itemCount survive recreation through the saved instance state.
 */
package de.almelor.project.android.smingo_valvono.detection.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import de.almelor.project.android.base.BaseActivity;
import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.smingo_valvono.R;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.events.SO_DocumentTakenEvent;
import de.almelor.project.android.smingo_valvono.events.SO_LivePreviewEvent;
import de.almelor.project.android.smingo_valvono.events.SO_UpdateFileNameEvent;
import de.almelor.project.android.smingo_valvono.events.SO_UpdateThumbImageEvent;
import de.almelor.project.android.smingo_valvono.gson.SO_ValvoNoHelpRectConfiguration;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult.SO_LivePreviewResultItem;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import valvono.export.DocumentUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import de.almelor.project.android.smingo_valvono.events.FragmentWrapper;


/**
 * Used {@link SO_DSLivePreviewFragment} in order to preview the camera and gather results.
 */
public class SO_DSLivePreviewActivity extends BaseActivity implements SO_DSLivePreviewFragment.PreviewFinishedListener {

    /**
     * Intent extra key for the detection type, read in onCreate with PHOTO as the default; only
     * DOCUMENT combined with auto-crop sends photos through edge detection.
     */
    public static final String DOCUMENT_DETECTION_TYPE = "DocumentDetectionType";
    /**
     * Result extra key under which livePreviewResult is returned as a Gson JSON string, both for
     * RESULT_OK and for RESULT_FIRST_USER.
     */
    public static final String LIVE_RESULT = "LivePreviewResult";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so the collected
     * items, the id counter and the photo count survive recreation.
     */
    public static final String STATE_LIVERESULTS = "STATE_LIVERESULTS";
    public static final String STATE_ID = "STATE_ID";
    public static final String STATE_NUMBER = "STATE_NUMBER";

    /**
     * Values for type; PHOTO and any value other than DOCUMENT fall to the help-rect or plain
     * branches of onDocumentTakenEvent.
     */
    public static final int PHOTO = 111;
    public static final int DOCUMENT = 222;

    /**
     * Base name passed with an id to createOutputJpegFile for each new output file.
     */
    private String defaultFileName = "ScannedImage";
    /**
     * Counter for output file ids. It starts from the DocumentID extra, advances once in onCreate
     * and once per photo, and its final value goes back under DocumentID. Example: DocumentID 5
     * gives the first name id 5, two photos use 6 and 7, and the result carries 8.
     */
    private int id          = 0;

    /**
     * While true, onPreviewFinished only sets isBackPressed instead of ending the preview;
     * onPostExecute and the plain photo branch reset it to false.
     */
    private boolean isProcessing = false;
    /**
     * Set by onPreviewFinished while processing; once true, notifyItemDone ends the preview
     * instead of posting another thumbnail.
     */
    private boolean isBackPressed = false;

    /**
     * Absolute path of the most recently created output file, refreshed for each photo and
     * announced through SO_UpdateFileNameEvent.
     */
    private String fileName;
    /**
     * Launch options are static, so the static getters below expose them without an activity
     * instance. When the intent has no extras, the values left by an earlier instance, or these
     * defaults, stay in effect.
     */
    private static int type = PHOTO;
    private static boolean allowMultiplePages = true;
    private static boolean autoPhotoTakingEnabled = true;
    /**
     * Milliseconds to wait after a crop batch finishes before the preview is re-enabled for the
     * next automatic photo.
     */
    private static int autoPhotoTakingDelay = 500;
    private static boolean autoWhiteBalanceDocument = false;
    private static boolean enableLiveDetection = true;
    private static boolean disableSettings = false;
    /**
     * Optional help-rectangle settings from the launch intent; null disables every help-rect crop
     * branch.
     */
    private static SO_ValvoNoHelpRectConfiguration helpRectConfiguration;
    private static boolean directlyProcessSingleOutput = false;

    /**
     * Collected items for the activity result, restored from the saved state or created empty in
     * onCreate.
     */
    private SO_LivePreviewResult livePreviewResult;
    /**
     * Number of photos taken in this session; onPreviewFinished refuses to return the result when
     * the collected item count differs from it.
     */
    private int itemCount = 0;

    /**
     * AsyncTask for the crop subprocess.
     */
    private class CropImageTask extends AsyncTask<Void, Void, SO_LivePreviewResultItem> {

        /**
         * Photos waiting to be cropped, keyed by image representation, each with the result item
         * to fill in. A replacement task can receive the same map, so entries queued on an old
         * task carry over. Access is synchronized on the map itself.
         */
        HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> pendingItems;
        Context context;
        /**
         * True from start until the queue is drained in onPostExecute or finishPending ends it;
         * onDocumentTakenEvent only queues into a task while this is set.
         */
        boolean running = false;
        /**
         * Set once the preview has ended; from then on the loop adds items without cropping.
         */
        boolean previewFinished = false;
        /**
         * True only while doInBackground loops; a running task with this false is idle and gets
         * replaced when a new photo is queued.
         */
        boolean executing = false;

        /**
         * Notifies the thumbnail-drawer about an added item.
         */
        private void notifyItemDone(SO_LivePreviewResultItem item) {
            // Multi-page sessions and direct single output get a thumbnail, taken from the cropped
            // working path when one was set and otherwise from the original path. A single-page
            // session without direct output, or one where back was pressed, ends the preview
            // instead.
            if (!isBackPressed
                    && (allowMultiplePages || directlyProcessSingleOutput)) {
                BaseApplication.getEventBus().post(
                        new SO_UpdateThumbImageEvent(
                                (item.getWorkingPath() != null) ?
                                        item.getWorkingPath()
                                        : item.getPath(),
                                null,
                                itemCount
                        )
                );
            } else {
                onPreviewFinished(false);
            }
        }

        /**
         * Adds an item to the AsyncTask.
         */
        protected void queueItem(ISO_ImageRepresentation item, SO_LivePreviewResultItem key) {
            // Creates the map lazily for a task built without one; both constructors normally set
            // it.
            if (this.pendingItems == null) {
                this.pendingItems = new HashMap<>();
            }
            // Locked because doInBackground removes entries from the same map on the worker
            // thread.
            synchronized (this.pendingItems) {
                this.pendingItems.put(item, key);
            }
        }

        /**
         * Will add all pending items to the livePreviewResult.
         */
        protected void finishPending() {
            // Set first so that a loop still running in doInBackground adds the remaining items
            // without cropping, and onPostExecute then ends the preview.
            previewFinished = true;
            // While the loop is active it finishes the work itself. Otherwise the leftover items
            // are added here uncropped and the preview is ended directly; with no pending items
            // nothing happens here.
            if (!executing) {
                if (pendingItems != null && pendingItems.size() != 0) {
                    synchronized (pendingItems) {
                        for (SO_LivePreviewResultItem item : pendingItems.values()) {
                            livePreviewResult.addItem(item);
                        }
                    }
                    running = false;
                    SO_DSLivePreviewActivity.this.onPreviewFinished(false);
                }
            }
        }

        @Override
        protected SO_LivePreviewResultItem doInBackground(Void... params) {
            // Marks the loop active so that onDocumentTakenEvent only queues into the map instead
            // of starting another task.
            executing = true;
            // Runs until the queue is empty, so items queued from another thread while the loop
            // runs are picked up in the same execution. The map is shared with the event thread,
            // so entries are taken one at a time under its lock by looking up the first key and
            // removing it.
            while (pendingItems.size() != 0) {
                ISO_ImageRepresentation item;
                SO_LivePreviewResultItem key;
                synchronized (pendingItems) {
                    item = pendingItems.keySet().iterator().next();
                    key = pendingItems.remove(item);
                }
                if (item != null) {
                    // Before the preview ends, each item is cropped and announced; afterwards it
                    // is added as queued.
                    if (!previewFinished) {
                        // detect edges if no points are given yet
                        if (item.getDetectedPoints() == null) {
                            // The working bitmap's size serves as the coordinate space of the
                            // detected points, and the file's full size as the crop target.
                            Bitmap originalImage = item.getWorkingBitmap();
                            try {
                                // Four corners are needed to crop; any other result falls to the
                                // help rect or to an uncropped item.
                                PointF[] points = SO_DetectionActivity.getWrapper().doEdgeDetection(item, true);
                                if (points != null && points.length == 4) {
                                    // Corners are flattened into x,y pairs, e.g.
                                    // (10,20),(300,20),(300,400),(10,400) become
                                    // {10,20,300,20,300,400,10,400}.
                                    double[] pointsToCrop = new double[8];
                                    pointsToCrop[0] = points[0].x;
                                    pointsToCrop[1] = points[0].y;
                                    pointsToCrop[2] = points[1].x;
                                    pointsToCrop[3] = points[1].y;
                                    pointsToCrop[4] = points[2].x;
                                    pointsToCrop[5] = points[2].y;
                                    pointsToCrop[6] = points[3].x;
                                    pointsToCrop[7] = points[3].y;

                                    // Only the bounds of the original file are read, which gives
                                    // its full resolution without allocating pixels.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(item.getOriginalPath(), options);

                                    // Without a working bitmap, the item is added without crop
                                    // data and without being marked cropped.
                                    if (originalImage != null) {
                                        DocumentUtils.cropDetectedDocument(
                                                context,
                                                item,
                                                pointsToCrop,
                                                originalImage.getWidth(),
                                                originalImage.getHeight(),
                                                options.outWidth,
                                                options.outHeight,
                                                item.getOriginalPath(),
                                                false
                                        );
                                        // After the crop call, the result item takes its rect and
                                        // working path from the image representation.
                                        key.setCropped(true);
                                        key.setRect(item.getDetectedPoints());
                                        key.setWorkingPath(item.getCroppedPath());
                                    }
                                    livePreviewResult.addItem(key);
                                } else if (helpRectConfiguration != null
                                        && SO_DetectionActivity.isAutoCropDocument()
                                        && helpRectConfiguration.isCropPhotoToRectForDocument()) {
                                    // crop to specified area
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(item.getOriginalPath(), options);
                                    // The file dimensions are passed as both preview and full
                                    // size, so the help-rect points are computed directly in
                                    // full-resolution coordinates.
                                    int width = options.outWidth;
                                    int height = options.outHeight;
                                    // The help rect is mapped using the camera view and screen
                                    // sizes recorded on the result item when the photo was taken.
                                    double[] pointsToCrop = helpRectConfiguration.getPointsToCrop(
                                            width,
                                            height,
                                            key.getCameraWidth(),
                                            key.getCameraHeight(),
                                            key.getScreenWidth(),
                                            key.getScreenHeight(),
                                            false
                                    );
                                    DocumentUtils.cropDetectedDocument(
                                            context,
                                            item,
                                            pointsToCrop,
                                            width,
                                            height,
                                            width,
                                            height,
                                            item.getOriginalPath(),
                                            false
                                    );
                                    key.setCropped(true);
                                    key.setRect(item.getDetectedPoints());
                                    key.setWorkingPath(item.getCroppedPath());
                                    livePreviewResult.addItem(key);
                                } else {
                                    // No corners and no help-rect crop: the item is marked as
                                    // handled and keeps its original image.
                                    key.setCropped(true);
                                    livePreviewResult.addItem(key);
                                }
                            } catch (RuntimeException e) {
                                // A failure in detection or cropping still adds the item, so the
                                // page count can still match itemCount.
                                e.printStackTrace();
                                key.setCropped(true);
                                livePreviewResult.addItem(key);
                            }
                        } else {
                            // Points already present means cropping happened before queueing, so
                            // only the crop results are copied and no detection runs.
                            key.setCropped(true);
                            key.setRect(item.getDetectedPoints());
                            key.setWorkingPath(item.getCroppedPath());
                            livePreviewResult.addItem(key);
                        }
                        // Called for each processed item; it may end the preview from this worker
                        // thread.
                        notifyItemDone(key);
                    } else {
                        // After the preview ended, remaining items join the result unprocessed.
                        livePreviewResult.addItem(key);
                    }

                }
            }
            // Cleared before onPostExecute, so a photo that arrives now replaces this task with a
            // new one over the same map.
            executing = false;
            return null;
        }

        /**
         * Starts the AsyncTask
         */
        public void start(Void... params) {
            // Runs on the shared thread pool rather than the default serial executor, so this task
            // does not wait behind other serial AsyncTasks.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @SuppressWarnings("WeakerAccess")
        public HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> getPendingItems() {
            return pendingItems;
        }

        protected boolean isRunning() {
            return running;
        }

        public boolean isExecuting() {
            return executing;
        }

        @Override
        protected void onPostExecute(SO_LivePreviewResultItem resultItem) {
            super.onPostExecute(resultItem);
            // Runs on the main thread once the loop has returned.
            SO_DSLivePreviewActivity.this.isProcessing = false;

            // With entries still waiting, running stays set, so the next photo finds a running but
            // idle task and restarts processing over this map.
            if (pendingItems.size() == 0) {
                running = false;

                if (!previewFinished) {
                    // Re-enables the preview after autoPhotoTakingDelay (500 ms by default), so
                    // the next automatic photo is not taken immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.getEventBus().post(new SO_LivePreviewEvent(true));
                        }
                    }, autoPhotoTakingDelay);
                } else {
                    // The preview already ended and finishPending left the work to this loop, so
                    // the progress bar is hidden and the result is returned now.
                    SO_DSLivePreviewActivity.this.hideProgressBar();
                    SO_DSLivePreviewActivity.this.onPreviewFinished(false);
                }

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs inside executeOnExecutor on the calling thread, so running is
            // already true when start returns.
            running = true;
        }

        /**
         * Starts a new map that holds the first photo.
         */
        private CropImageTask(Context context,
                              ISO_ImageRepresentation item, SO_LivePreviewResultItem key) {
            if (pendingItems == null) {
                pendingItems = new HashMap<>();
            }
            pendingItems.put(item, key);
            this.context = context;
        }

        /**
         * Takes over the map of a task whose loop has ended, keeping the photos queued on it.
         */
        private CropImageTask(Context context,
                              HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> pendingItems) {
            this.pendingItems = pendingItems;
            this.context = context;
        }

    }

    /**
     * Current crop task; it is replaced whenever a queued photo finds the old one idle.
     */
    private CropImageTask cropImageTask;

    /**
     * Gets the help rect configuration.
     */
    public static SO_ValvoNoHelpRectConfiguration getHelpRectConfiguration() {
        return helpRectConfiguration;
    }

    public static int getType() {
        return type;
    }

    public static boolean isAutoPhotoTakingEnabled() {
        return autoPhotoTakingEnabled;
    }

    public static boolean isAutoWhiteBalanceDocument() {
        return autoWhiteBalanceDocument;
    }

    public static boolean isAllowMultiplePages() {
        return allowMultiplePages;
    }

    public static boolean isEnableLiveDetection() {
        return enableLiveDetection;
    }

    public static boolean isDisableSettings() {
        return disableSettings;
    }

    public static boolean isDirectlyProcessSingleOutput() {
        return directlyProcessSingleOutput;
    }

    /**
     * Will be called from the preview fragment, if a photo was taken.
     * Will store the photo and enqueue the image for crop. Will also call the thumb update event and
     * directly finish the activity if results are not queued.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDocumentTakenEvent(SO_DocumentTakenEvent event) {
        // Runs on an EventBus background thread (ThreadMode.ASYNC), so the decoding, saving and
        // cropping below stay off the main thread. itemCount counts every event as a photo.
        itemCount++;
        // Each photo reserves the next id for a new output file name.
        fileName        = DocumentUtils.createOutputJpegFile(this, id++, defaultFileName).getAbsolutePath();
        BaseApplication.getEventBus().post(new SO_UpdateFileNameEvent(fileName));

        // create bitmap
        Bitmap photo  = null;
        if(event.getData() != null){
            try {
                // Decoded at full size, then rotated by the event's rotation degrees into a new
                // bitmap.
                photo       = BitmapFactory.decodeByteArray(event.getData(), 0, event.getData().length);
                Matrix matrix = new Matrix();
                matrix.postRotate(event.getRotationDegrees());
                photo       = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            } catch(OutOfMemoryError outOfMemoryError){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds    = true;
                BitmapFactory.decodeByteArray(event.getData(), 0, event.getData().length, options);
                int largestDimension = SO_DetectionActivity.getMaxImagePixels();
                options.inSampleSize = DocumentUtils.computeSampleSize(options.outWidth, options.outHeight, largestDimension, largestDimension, true);
                options.inJustDecodeBounds = false;

                photo = BitmapFactory.decodeByteArray(event.getData(), 0, event.getData().length, options);
                Matrix matrix = new Matrix();
                matrix.postRotate(event.getRotationDegrees());
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
            }

            // The preview is re-enabled at once unless auto-crop is on; in that case onPostExecute
            // re-enables it after the delay.
            BaseApplication.getEventBus().post(new SO_LivePreviewEvent(!SO_DetectionActivity.isAutoCropDocument()));

            // create the live result item
            SO_LivePreviewResultItem currentItem = new SO_LivePreviewResultItem(
                    event.getFileName(),
                    event.getRect(),
                    event.getCameraViewSize(),
                    event.getCameraViewWidth(),
                    event.getCameraViewHeight(),
                    event.getScreenWidth(),
                    event.getScreenHeight(),
                    null
            );

            currentItem.setIsWhiteBalanced(autoWhiteBalanceDocument);

            // Document auto-crop: the full photo is saved first, because the crop paths decode it
            // back from the event's file name.
            if(SO_DetectionActivity.isAutoCropDocument()
                    && type == DOCUMENT){
                saveBitmapToFile(event, photo);
                // With a rect from live detection, the image is cropped right away in
                // liveResultToImageResponse, and the task only copies the results.
                if(event.getRect() != null){
                    // A running task that is still looping picks the photo up from the map. A
                    // running but idle task is replaced by a new task over the same map. Otherwise
                    // a new task starts with this photo alone.
                    if(cropImageTask != null
                            && cropImageTask.isRunning()){
                        cropImageTask.queueItem(liveResultToImageResponse(new SO_LivePreviewResultItem(
                                event.getFileName(),
                                event.getRect(),
                                event.getCameraViewSize(),
                                event.getCameraViewWidth(),
                                event.getCameraViewHeight(),
                                event.getScreenWidth(),
                                event.getScreenHeight(),
                                null
                        ), false), currentItem);
                        if (!cropImageTask.isExecuting()) {
                            HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> pendingItems = cropImageTask.getPendingItems();
                            cropImageTask = new CropImageTask(this, pendingItems);
                            cropImageTask.start();
                        }
                    } else {
                        cropImageTask =
                                new CropImageTask(this, liveResultToImageResponse(new SO_LivePreviewResultItem(
                                        event.getFileName(),
                                        event.getRect(),
                                        event.getCameraViewSize(),
                                        event.getCameraViewWidth(),
                                        event.getCameraViewHeight(),
                                        event.getScreenWidth(),
                                        event.getScreenHeight(),
                                        null
                                ), false), currentItem);
                        cropImageTask.start();
                    }
                }else {
                    // Without a rect, a single-page session returns the photo at once, at most
                    // with help-rect default points.
                    if(!allowMultiplePages) {
                        directlyProcessSingleOutput(event, currentItem);
                    }
                    else {
                        // queue for crop, because no rect found
                        Bitmap scaledPhoto = DocumentUtils.decodeScaledFile(event.getFileName(), 240, 320);
                        ISO_ImageRepresentation imageResponse = SO_DetectionActivity.getImageRepresentationWrapper();
                        imageResponse.initWithBitmap(scaledPhoto);
                        imageResponse.setOriginalPath(event.getFileName());

                        // Same queueing rules as for photos with a rect.
                        if (cropImageTask != null
                                && cropImageTask.isRunning()) {
                            cropImageTask.queueItem(
                                    imageResponse,
                                    currentItem
                            );
                            if (!cropImageTask.isExecuting()) {
                                HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> pendingItems = cropImageTask.getPendingItems();
                                cropImageTask = new CropImageTask(this, pendingItems);
                                cropImageTask.start();
                            }
                        } else {
                            cropImageTask =
                                    new CropImageTask(this, imageResponse, currentItem);
                            cropImageTask.start();
                        }
                    }
                }
            } else if(!allowMultiplePages
                    && helpRectConfiguration != null
                    && SO_DetectionActivity.isAutoCropDocument()
                    && helpRectConfiguration.isCropPhotoToRectForPhoto()) {

                // crop photo to specified frame
                saveBitmapToFile(event, photo);
                // Decoded back from the saved file, so the crop uses the written image.
                photo = BitmapFactory.decodeFile(event.getFileName());
                ISO_ImageRepresentation originalImage = SO_DetectionActivity.getImageRepresentationWrapper();
                originalImage.initWithBitmap(photo);
                originalImage.setOriginalPath(event.getFileName());

                // The bitmap size is passed as both preview and full size, so the help-rect points
                // come out in this image's coordinates.
                int width = photo.getWidth();
                int height = photo.getHeight();
                double[] pointsToCrop = helpRectConfiguration.getPointsToCrop(
                        width,
                        height,
                        event.getCameraViewWidth(),
                        event.getCameraViewHeight(),
                        event.getScreenWidth(),
                        event.getScreenHeight(),
                        false
                );
                // Cropped on this event thread before queueing; the task then finds the
                // representation's points and only copies results.
                ISO_ImageRepresentation croppedImage = DocumentUtils.cropDetectedDocument(
                        this,
                        originalImage,
                        pointsToCrop,
                        width,
                        height,
                        width,
                        height,
                        originalImage.getOriginalPath(),
                        false
                );

                if (cropImageTask != null
                        && cropImageTask.isRunning()) {
                    cropImageTask.queueItem(
                            croppedImage,
                            currentItem
                    );
                    if (!cropImageTask.isExecuting()) {
                        HashMap<ISO_ImageRepresentation, SO_LivePreviewResultItem> pendingItems = cropImageTask.getPendingItems();
                        cropImageTask = new CropImageTask(this, pendingItems);
                        cropImageTask.start();
                    }
                } else {
                    cropImageTask =
                            new CropImageTask(this, croppedImage, currentItem);
                    cropImageTask.start();
                }
            } else {
                // Plain photos need no crop, so the preview is re-enabled at once.
                isProcessing = false;
                BaseApplication.getEventBus().post(new SO_LivePreviewEvent(true));

                if(allowMultiplePages) {
                    // The thumbnail is decoded from the raw data with a sample size chosen for a
                    // 50 by 50 target, then rotated like the full photo.
                    livePreviewResult.addItem(currentItem);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(event.getData(), 0, event.getData().length, options);

                    int width = options.outWidth;
                    int height = options.outHeight;
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = DocumentUtils.calculateSampleSize(width, height, 50, 50);

                    Bitmap bitmap = BitmapFactory.decodeByteArray(event.getData(), 0, event.getData().length, options);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(event.getRotationDegrees());
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BaseApplication.getEventBus().post(new SO_UpdateThumbImageEvent(bitmap, null, itemCount));
                }

                // Saved before directlyProcessSingleOutput, which reads the image bounds from the
                // item's path.
                saveBitmapToFile(event, photo);

                if(!allowMultiplePages) {
                    directlyProcessSingleOutput(event, currentItem);
                }
            }
        }
    }

    /**
     * Sets the help rect default points if configured and directly returns the given item as result.
     */
    private void directlyProcessSingleOutput(SO_DocumentTakenEvent event, SO_LivePreviewResultItem item) {
        // Help-rect default points are attached only when auto-crop is on and rect cropping is
        // enabled for the current type.
        if(helpRectConfiguration != null
                && SO_DetectionActivity.isAutoCropDocument()
                && ((type == PHOTO && helpRectConfiguration.isCropPhotoToRectForPhoto())
                || (type == DOCUMENT && helpRectConfiguration.isCropPhotoToRectForDocument()))) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds    = true;
            // Bounds from the saved file give the full-resolution size the points are computed
            // for.
            BitmapFactory.decodeFile(item.getPath(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            double[] pointsToCrop = helpRectConfiguration.getPointsToCrop(
                    width,
                    height,
                    event.getCameraViewWidth(),
                    event.getCameraViewHeight(),
                    event.getScreenWidth(),
                    event.getScreenHeight(),
                    false
            );
            // The eight values are read in order as four x,y corners, e.g. {0,0,100,0,100,50,0,50}
            // gives (0,0),(100,0),(100,50),(0,50).
            List<PointF> points = new ArrayList<>();
            points.add(new PointF((float) pointsToCrop[0], (float)pointsToCrop[1]));
            points.add(new PointF((float) pointsToCrop[2], (float)pointsToCrop[3]));
            points.add(new PointF((float) pointsToCrop[4], (float)pointsToCrop[5]));
            points.add(new PointF((float) pointsToCrop[6], (float)pointsToCrop[7]));
            item.setHelpRectDefaultPoints(
                    points,
                    width,
                    height
            );
        }
        livePreviewResult.addItem(item);
        String usersJson = new Gson().toJson(livePreviewResult);
        Intent intent = new Intent();
        intent.putExtra(LIVE_RESULT, usersJson);
        intent.putExtra("DocumentID", id);
        // Returned as RESULT_FIRST_USER instead of RESULT_OK, so the caller can tell a direct
        // single output apart from a finished preview session.
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }

    /**
     * Converts a {@link SO_LivePreviewResultItem} to an {@link ISO_ImageRepresentation} instance.
     */
    private ISO_ImageRepresentation liveResultToImageResponse(SO_LivePreviewResultItem item, boolean croppedPhoto) {
        // Decodes the full saved photo, so the item's path must already hold the file; the callers
        // save it first.
        Bitmap photo = BitmapFactory.decodeFile(item.getPath());
        ISO_ImageRepresentation croppedImage = SO_DetectionActivity.getImageRepresentationWrapper();
        croppedImage.initWithBitmap(photo);
        croppedImage.setOriginalPath(item.getPath());
        // The filter type follows the item's white-balance flag.
        croppedImage.setFilterType((item.isWhiteBalanced()) ? SO_FilterTypeEnum.WHITE_BALANCED : SO_FilterTypeEnum.ORIGINAL);
        // Only a complete rect of eight values is cropped. Its points are in the coordinate space
        // given by getPreviewSize and are scaled to the decoded photo's size.
        if(item.getRect() != null
                && item.getRect().length == 8) {
            croppedImage = DocumentUtils.cropDetectedDocument(
                    this,
                    croppedImage,
                    item.getRect(),
                    item.getPreviewSize()[0],
                    item.getPreviewSize()[1],
                    photo.getWidth(),
                    photo.getHeight(),
                    item.getPath(),
                    croppedPhoto
            );
        }
        // For white-balanced items, the working bitmap is cleared on the returned representation.
        if(item.isWhiteBalanced()){
            croppedImage.setWorkingBitmap(null);
        }
        return croppedImage;
    }

    /**
     * Shows the progress bar.
     */
    private void showProgressBar() {
        // Does nothing when the current layout has no progressBar view.
        if(findViewById(R.id.progressBar) != null) {
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar.
     */
    private void hideProgressBar() {
        if(findViewById(R.id.progressBar) != null) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forceDoubleBackPressToExit = false;

        Intent intent = getIntent();
        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null) {
                // Each option falls back to the same default as its static field; the help-rect
                // configuration becomes null when absent.
                type                    = extras.getInt(DOCUMENT_DETECTION_TYPE, PHOTO);
                allowMultiplePages      = extras.getBoolean("AllowMultiplePages", true);
                id                      = extras.getInt("DocumentID", 0);
                autoPhotoTakingEnabled  = extras.getBoolean("AutoPhotoTaking", true);
                autoPhotoTakingDelay    = extras.getInt("AutoPhotoTakingDelay", 500);
                autoWhiteBalanceDocument = extras.getBoolean("AutoWhiteBalanceDocument", false);
                enableLiveDetection     = extras.getBoolean("EnableLiveDetection", true);
                disableSettings         = extras.getBoolean("DisableSettings", false);
                helpRectConfiguration   = extras.getParcelable("HelpRectConfiguration");
                directlyProcessSingleOutput = extras.getBoolean("DirectlyProcessSingleOutput", false);
            }
        }

        // Saved state overrides the DocumentID extra, so the id counter continues where it
        // stopped.
        if (savedInstanceState != null) {
            livePreviewResult = savedInstanceState.getParcelable(STATE_LIVERESULTS);
            id          = savedInstanceState.getInt(STATE_ID);
            itemCount   = savedInstanceState.getInt(STATE_NUMBER);
        } else {
            livePreviewResult = new SO_LivePreviewResult();
            itemCount = 0;
        }

        // Reserves an output name on every creation, so after recreation the id advances once
        // more.
        fileName        = DocumentUtils.createOutputJpegFile(this, id++, defaultFileName).getAbsolutePath();

        setContentView(R.layout.c_detection_livepreview);

        // The preview fragment is added only on first creation, not when restoring from saved
        // state.
        if(savedInstanceState == null) {
            addFragment(new FragmentWrapper(livePreviewFragment));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void logout() {
        super.logout();
    }

    /**
     * Will be called if the preview was finished.
     */
    @Override
    public void onPreviewFinished(boolean takePicture) {
        // A call while processing only records the back press, which notifyItemDone reads later.
        if(!isProcessing) {
            // takePicture true cancels the whole session with RESULT_CANCELED.
            if (takePicture) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                // return livePreviewResult as result
                if(cropImageTask != null
                        && cropImageTask.running) {
                    // This method can be reached from the crop worker thread or the event thread,
                    // so the progress bar is changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressBar();
                        }
                    });
                    cropImageTask.finishPending();
                } else if (livePreviewResult == null
                        || livePreviewResult.getResultItems() == null
                        || livePreviewResult.getResultItems().size() <= 0) {
                    Toast.makeText(this, R.string.noPages, Toast.LENGTH_LONG).show();
                } else if (livePreviewResult.getResultItems().size() != itemCount) {
                    Toast.makeText(this, R.string.pageCountMismatch, Toast.LENGTH_LONG).show();
                } else {
                    // The result is the Gson JSON of livePreviewResult plus the current id under
                    // DocumentID.
                    String usersJson = new Gson().toJson(livePreviewResult);
                    Intent intent = new Intent();
                    intent.putExtra(LIVE_RESULT, usersJson);
                    intent.putExtra("DocumentID", id);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            isBackPressed = true;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the three values that onCreate restores; the static launch options are read from
        // the intent again instead.
        outState.putParcelable(STATE_LIVERESULTS, livePreviewResult);
        outState.putInt(STATE_ID, id);
        outState.putInt(STATE_NUMBER, itemCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the bitmap to the specified file.
     */
    protected void saveBitmapToFile(SO_DocumentTakenEvent event, Bitmap photo) {
        // Writes JPEG at quality 100 to the event's file name, replacing the file's previous
        // content; a write error is only printed.
        try {
            FileOutputStream out = new FileOutputStream(event.getFileName());
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void setLivePreviewResult(List<SO_LivePreviewResultItem> liveResults) {
        // Replaces the collected items and resets itemCount to their number, so
        // onPreviewFinished's count check passes for exactly this list.
        if (livePreviewResult == null)
            livePreviewResult = new SO_LivePreviewResult();

        livePreviewResult.setResultItems(liveResults);
        itemCount = liveResults.size();
    }

    @SuppressWarnings("unused")
    public String getFileName() {
        return fileName;
    }

    @SuppressWarnings("unused")
    public List<SO_LivePreviewResultItem> getLivePreviewResult() {
        // Returns null when no result object exists yet, rather than an empty list.
        if(livePreviewResult == null){
            return null;
        }
        return livePreviewResult.getResultItems();
    }

    /**
     * Created with the activity and added in onCreate only when there is no saved state.
     */
    SO_DSLivePreviewFragment livePreviewFragment = new SO_DSLivePreviewFragment();

}
