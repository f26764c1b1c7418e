/*
 * Feeds a ViewPager with one zoomable page per document image, plus a trailing add-page chooser
 * while the page limit allows. Each image page starts a LoadPageTask that decodes a preview on a
 * worker thread; filtered pages are handed on to FilterBitmapTask instead. Once a preview is
 * shown, images still flagged for cropping go to the shared EdgeDetectTask. That task works
 * through a queue, detects four corners on a small copy, crops the file and then starts a fresh
 * LoadPageTask for that page. Taps on the chooser are routed through startCapture to the hosting
 * SO_DetectionActivity, which records the request when a permission prompt has to come first.
 */
package app.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import de.almelor.project.android.base.BaseActivity;
import de.almelor.project.android.base.BaseApplication;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import de.almelor.project.android.smingo_valvono.events.FullscreenEvent;
import app.media.CapturePermissions;
import app.media.ThumbnailLoader;
import de.almelor.project.android.smingo_valvono.R;
import valvono.export.DocumentUtils;
import widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class DocumentPagerAdapter extends PagerAdapter {

    /**
     * Must be the hosting SO_DetectionActivity, since the constructor, startCapture and the tasks
     * cast it to that activity or its base types.
     */
    private Context context;
    /**
     * The page list indexed by pager position; tasks re-read it by index, so pages removed while a
     * task is pending show up as the IndexOutOfBoundsException those tasks catch.
     */
    private List<ISO_ImageRepresentation> images;
    /**
     * Display size in pixels, read once in the constructor; unfiltered previews are decoded
     * against a third of it and filtered pages scaled to three quarters of it.
     */
    private Point screenSize = null;
    /**
     * The edge detection task that later pages join while it is still running; a new task replaces
     * it once it has finished.
     */
    private EdgeDetectTask detectionTask;

    /**
     * Set when a chooser button is tapped, so further taps are ignored until setBusy(false) is
     * called.
     */
    private boolean busy = false;
    /**
     * When true, destroyItem leaves the page's image alone instead of recycling it.
     */
    private boolean keepBitmaps = false;
    /**
     * Stored together with the pending request code when a permission prompt defers a capture.
     */
    private String sourceKey;

    DocumentPagerAdapter(Context context, List<ISO_ImageRepresentation> images, String sourceKey) {
        this.context = context;
        this.images = images;
        screenSize = DocumentUtils.getDisplaySize(((SO_DetectionActivity) context).getWindowManager());
        this.sourceKey = sourceKey;
    }

    /**
     * Returns the image at a pager position; a position past the list, such as the chooser page,
     * throws IndexOutOfBoundsException.
     */
    ISO_ImageRepresentation getImage(int currentItem) {
        return images.get(currentItem);
    }

    /**
     * Maps a chooser request code to an activity action: 50 picks a stored photo, 40 takes a photo
     * and 60 takes a document. When the permission request returns true the pending request is
     * cleared and the action starts at once; otherwise the code and sourceKey are stored so the
     * action can be resumed later. Any other code does nothing.
     */
    void startCapture(int requestCode) {
        switch (requestCode) {
            case 50: {
                if (CapturePermissions.requestStorage((Activity) context)) {
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) context).pickPhoto(50);
                } else {
                    CapturePermissions.setPendingObject(requestCode);
                    CapturePermissions.setPendingPath(sourceKey);
                }
            }
            break;
            case 40: {
                if (CapturePermissions.requestCameraAndStorage((Activity) context)) {
                    // The camera call receives the current page count, or 0 when there is no list.
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) context).takePhoto(requestCode, images != null ? images.size() : 0);
                } else {
                    CapturePermissions.setPendingObject(requestCode);
                    CapturePermissions.setPendingPath(sourceKey);
                }

            }
            break;
            case 60: {
                if (CapturePermissions.requestCameraAndStorage((Activity) context)) {
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) context).takeDocument(requestCode, images != null ? images.size() : 0);
                } else {
                    CapturePermissions.setPendingObject(requestCode);
                    CapturePermissions.setPendingPath(sourceKey);
                }
            }
        }

    }

    /**
     * destroyItem reads this flag at the moment a page is destroyed, so it must be set before that
     * happens to take effect.
     */
    void setKeepBitmaps(boolean keepBitmaps) {
        this.keepBitmaps = keepBitmaps;
    }

    // One extra page holds the "add page" chooser while the page limit is not reached
    @Override
    public int getCount() {

        // A max page count of 0 means no limit. With a limit of 5, three images give 4 pages, the
        // three plus the chooser, and five images give 5, dropping the chooser. Without a list
        // only the chooser page is counted.
        if (images != null) {
            if (((SO_DetectionActivity.getMaxPageCount() != 0) &&
                    (images.size() < SO_DetectionActivity.getMaxPageCount())) ||
                    ((SO_DetectionActivity.getMaxPageCount() == 0))) {
                return images.size() + 1;
            } else {
                return images.size();
            }
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key returned by instantiateItem is the page layout itself, so identity
        // comparison is enough.
        return view == o;
    }

    /**
     * Builds an image page, or the add-page chooser for positions at or past the image count, adds
     * it to the container and returns that same layout as the page key, tagged with its position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (images != null) {
            if (position < images.size()) {
                RelativeLayout pageAnchor = new RelativeLayout(context);
                pageAnchor.setTag(position);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                ZoomImageView imageView = new ZoomImageView(context);
                // Every image page gives its zoom view the same id and tag.
                imageView.setId(R.id.touchImageView);
                // set the tag
                imageView.setTag("SO_TouchImageView");
                imageView.setMaxZoom(10.0f);


                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a page posts a fullscreen request to listeners on the
                        // application event bus.
                        BaseApplication.getEventBus().post(new FullscreenEvent(true));
                    }
                });
                pageAnchor.addView(imageView, params);

                // The centered wheel stays visible until a load or filter task hides it.
                ProgressBar progressWheel = new ProgressBar(context);

                RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                progressParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                pageAnchor.addView(progressWheel, progressParam);

                // Runs on the thread pool so several pages can decode at once; the task fills
                // imageView and hides progressWheel when done.
                new LoadPageTask(position, imageView, context, progressWheel).executeParallel();

                container.addView(pageAnchor);

                return pageAnchor;
            } else if (position >= images.size()) {
                RelativeLayout pageAnchor = new RelativeLayout(context);
                pageAnchor.setTag(position);
                RelativeLayout overlay = (RelativeLayout) LayoutInflater.from(context)
                        .inflate(R.layout.addPageChooser, container, false);
                pageAnchor.addView(overlay);

                container.addView(pageAnchor);

                DocumentUtils.setupChooserViews(true, context, overlay, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // busy blocks repeated taps from starting a second capture; views without
                        // an Integer tag are ignored and leave busy unset.
                        if (!busy) {
                            if (view.getTag() != null && view.getTag() instanceof Integer) {
                                busy = true;
                                startCapture((int) view.getTag());
                            }
                        }
                    }
                });

                return pageAnchor;
            }
        }
        // Reached only when there is no image list; falls back to the PagerAdapter base
        // implementation.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page layout and, unless keepBitmaps is set, recycles the image at that
        // position; the chooser position has no image and is skipped.
        container.removeView((RelativeLayout) object);
        if (!keepBitmaps) {
            if ((images != null) && (position < images.size())) {
                if ((images.get(position) != null)) {
                    images.get(position).recycle();
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all live
        // pages, so images show at their current positions.
        return POSITION_NONE;
    }

    public void setBusy(boolean b) {
        busy = b;
    }

    /**
     * Runs edge detection and cropping for the queued pages and reloads each page afterwards.
     */
    private class EdgeDetectTask extends AsyncTask<Void, Void, SO_LivePreviewResult.SO_LivePreviewResultItem> {

        private Context context;

        /**
         * Pending pages, guarded by synchronizing on the list itself; the head is read under the
         * lock and removed in a second locked step before it is processed.
         */
        private List<QueueItem> queue;

        /**
         * Volatile because enqueue and isRunning read it on the UI thread while doInBackground
         * clears it on a worker thread.
         */
        private volatile boolean running = false;
        private boolean cancelled = false;

        /**
         * Each new task starts with one page already queued and shows that page's progress bar at
         * once; the queue is still null in a new instance, so a fresh list is created.
         */
        private EdgeDetectTask(int index, Context context, ISO_ImageRepresentation image, ProgressBar bar, ZoomImageView zoomableImageView) {
            if (queue == null) {
                queue = new ArrayList<>();
            }
            queue.add(new QueueItem(index, image, bar, zoomableImageView));
            bar.setVisibility(View.VISIBLE);
            this.context = context;
        }

        /**
         * Checking running and adding happen under the queue lock, the same lock under which
         * doInBackground finds the queue empty and clears running, so a page added here is always
         * picked up by the loop. Once running is false the page goes to a new task, which replaces
         * detectionTask.
         */
        void enqueue(int index, ISO_ImageRepresentation image, ProgressBar bar, ZoomImageView zoomableImageView) {
            if (queue == null) {
                queue = new ArrayList<>();
            }
            synchronized (queue) {
                if (running) {
                    queue.add(new QueueItem(index, image, bar, zoomableImageView));
                    bar.setVisibility(View.VISIBLE);
                    return;
                }
            }
            detectionTask = new EdgeDetectTask(index, this.context, image, bar, zoomableImageView);
            detectionTask.executeParallel();
        }

        /**
         * Uses the thread pool executor instead of the serial default, so detection runs alongside
         * the page loading tasks.
         */
        public void executeParallel(Void... voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        boolean isRunning() {
            return running;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // running is set here and cleared once the queue is found empty. Callers use it to decide whether
            // to enqueue on this task or start a new one.
            running = true;
        }

        @Override
        protected SO_LivePreviewResult.SO_LivePreviewResultItem doInBackground(Void... voids) {

            // Loops until the queue is found empty; clearing running inside the same lock that
            // sees the empty queue is what keeps enqueue's check consistent.
            while (true) {
                QueueItem item;
                synchronized (queue) {
                    if (queue.size() == 0) {
                        running = false;
                        break;
                    }
                    item = queue.get(0);
                }
                if (item != null) {
                    if (item.getRepresentation() != null) {
                        ISO_ImageRepresentation image = item.getRepresentation();
                        synchronized (queue) {
                            queue.remove(0);
                        }
                        if (!cancelled) {
                            // Clearing the flag first stops the reload at the end of this step
                            // from queuing the page again.
                            image.setHaveToBeCropped(false);
                            // Pages that already carry detected points skip detection and are only
                            // reloaded.
                            if (image.getDetectedPoints() == null) {
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // First pass reads only the dimensions, so the sample size can
                                    // be chosen without decoding pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(image.getOriginalPath(), options);
                                    int originalWidth = options.outWidth;
                                    int originalHeight = options.outHeight;
                                    options.inJustDecodeBounds = false;
                                    // The sample size comes from the original size and a 240 by
                                    // 320 target, and detection runs on the smaller bitmap it
                                    // yields.
                                    int sampleSize = DocumentUtils.calculateSampleSize(originalWidth, originalHeight, 240, 320);
                                    options.inSampleSize = sampleSize;
                                    Bitmap detectionBitmap = BitmapFactory.decodeFile(image.getOriginalPath(), options);
                                    image.initWithBitmap(detectionBitmap);
                                    PointF[] detectedPoints = SO_DetectionActivity.getWrapper().doEdgeDetection(image, true);
                                    // Only a full set of four corners leads to a crop; otherwise
                                    // the page is reloaded as it was.
                                    if ((detectedPoints != null) && (detectedPoints.length == 4)) {
                                        Bitmap bitmap = BitmapFactory.decodeFile((image.getOriginalPath()));
                                        // Corners are flattened in order as x0, y0, x1, y1 and so
                                        // on, in detection bitmap coordinates.
                                        double[] detectedPointsArray = {detectedPoints[0].x, detectedPoints[0].y, detectedPoints[1].x, detectedPoints[1].y,
                                                detectedPoints[2].x, detectedPoints[2].y, detectedPoints[3].x, detectedPoints[3].y};
                                        // Both the detection bitmap size and the full bitmap size
                                        // are passed, giving the ratio between the corner
                                        // coordinates and the full image.
                                        DocumentUtils.cropDetectedDocument(this.context, image, detectedPointsArray, detectionBitmap.getWidth(),
                                                detectionBitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(), image.getOriginalPath(), false);
                                    }
                                } catch (RuntimeException e) {
                                    // A failure is only logged; the page is still reloaded below
                                    // and the loop continues with the rest of the queue.
                                    e.printStackTrace();
                                }
                            }
                            this.loadPageOnUi(item);
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Starts a fresh LoadPageTask on the UI thread, where AsyncTask has to be started, while
         * this method runs on the worker; the reload picks up the cropped file and hides the
         * progress bar. Items without a bar or view are skipped.
         */
        private void loadPageOnUi(QueueItem item) {

            if (item != null) {
                if (item.getBar() != null) {
                    if (item.getImageView() != null) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new LoadPageTask(item.getIndex(), item.getImageView(), EdgeDetectTask.this.context, item.getBar()).executeParallel();
                            }
                        });
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(SO_LivePreviewResult.SO_LivePreviewResultItem parsedResult) {
            super.onPostExecute(parsedResult);
            // Also cleared here, although doInBackground already cleared it when leaving the loop.
            running = false;
        }

        /**
         * Binds a queued image to the page views its reload must update.
         */
        private class QueueItem {

            private int index;
            private ISO_ImageRepresentation representation;
            private ProgressBar bar;
            private ZoomImageView imageView;

            QueueItem(int index, ISO_ImageRepresentation representation, ProgressBar bar, ZoomImageView imageView) {
                this.index = index;
                this.representation = representation;
                this.bar = bar;
                this.imageView = imageView;
            }

            public ISO_ImageRepresentation getRepresentation() {
                return representation;
            }

            public ZoomImageView getImageView() {
                return imageView;
            }

            public int getIndex() {
                return index;
            }

            public ProgressBar getBar() {
                return bar;
            }
        }
    }


    /**
     * Decodes one page's preview and, once it is shown, hands pages still needing a crop to edge
     * detection.
     */
    private class LoadPageTask extends AsyncTask<Void, Void, Bitmap> {

        private int index;
        private ZoomImageView imageView;
        private Context context;
        private ProgressBar progressBar;

        private LoadPageTask(int index, ZoomImageView imageView, Context context, ProgressBar progressBar) {
            this.index = index;
            this.imageView = imageView;
            this.context = context;
            this.progressBar = progressBar;
        }

        public void executeParallel(Void... voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                // The index is checked against the current list because pages may have been
                // removed since the task was created; out of range, null is returned and
                // onPostExecute does nothing.
                if ((index < images.size())) {
                    // An uninitialized image is first set up from a half resolution decode; with
                    // inSampleSize 2 a 4000 by 3000 photo becomes 2000 by 1500.
                    if (!images.get(index).isInitialized()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(images.get(index).getOriginalPath(), options);
                        images.get(index).initWithBitmap(bitmap);
                    }
                    // Unfiltered pages decode the cropped file when one exists, otherwise the
                    // original, against a third of the screen; on a 1080 by 1920 screen that
                    // target is 360 by 640.
                    if (images.get(index).getFilterType() == SO_FilterTypeEnum.ORIGINAL) {
                        if (images.get(index).getCroppedPath() != null) {
                            return ThumbnailLoader.decodeSampledBitmap(images.get(index).getCroppedPath(), screenSize.x / 3, screenSize.y / 3);
                        } else {
                            return ThumbnailLoader.decodeSampledBitmap(images.get(index).getOriginalPath(), screenSize.x / 3, screenSize.y / 3);
                        }
                    } else {
                        // Filtered pages are drawn by FilterBitmapTask; returning null here leaves
                        // the progress bar up until that task hides it.
                        new FilterBitmapTask(context, index, progressBar, imageView, images.get(index)).executeParallel();
                    }
                }
            } catch (IndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                if (bitmap != null) {

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // BitmapFactory does not apply EXIF orientation, so the preview is rotated
                    // here by the stored value.
                    if (images.get(index).getRotationExif() != ExifInterface.ORIENTATION_NORMAL) {
                        bitmap = SO_DetectionActivity.getWrapper().rotateImage(bitmap, images.get(index).getRotationExif());
                    }
                    // The rotated preview becomes the image's working bitmap before it is shown.
                    images.get(index).setWorkingBitmap(bitmap);

                    if (!bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                    imageView.setZoom(1f);

                    // The page joins the running detection task when there is one; otherwise a new
                    // task is started and becomes detectionTask.
                    if (images.get(index).isHaveToBeCropped()) {
                        if ((detectionTask != null) && (detectionTask.isRunning())) {
                            detectionTask.enqueue(index, images.get(index), progressBar, imageView);
                        } else {
                            detectionTask = new EdgeDetectTask(index, context, images.get(index), progressBar, imageView);
                            detectionTask.executeParallel();
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Pages removed before this step runs fail here and are only logged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the filtered preview of one page on the thread pool and then applies the same crop
     * handling as LoadPageTask.
     */
    private class FilterBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        private Context context;
        private int index;
        private ISO_ImageRepresentation image;
        private ZoomImageView imageView;
        private ProgressBar progressBar;

        private FilterBitmapTask(Context context, int index, ProgressBar progressBar, ZoomImageView imageView, ISO_ImageRepresentation image) {
            this.context = context;
            this.index = index;
            this.imageView = imageView;
            this.image = image;
            this.progressBar = progressBar;
        }

        public void executeParallel(Void... voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap;
            // Prefers the cropped file, falling back to the original when there is none.
            if (image.getCroppedPath() != null) {
                bitmap = DocumentUtils.decodeToScreen(context, image.getCroppedPath());
            } else {
                bitmap = DocumentUtils.decodeToScreen(context, image.getOriginalPath());
            }
            if (image.getRotationExif() != ExifInterface.ORIENTATION_NORMAL) {
                bitmap = SO_DetectionActivity.getWrapper().rotateImage(bitmap, image.getRotationExif());
            }
            // The rotated bitmap is scaled against three quarters of the screen before filtering;
            // a 1080 by 1920 screen gives 810 by 1440.
            return SO_DetectionActivity.getWrapper().filterBitmap(DocumentUtils.scaleBitmap(bitmap, (int) (screenSize.x * 0.75), (int) (screenSize.y * 0.75)), image.getFilterType());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Both views are required; without them the result is dropped and the page keeps its
            // current image.
            if ((imageView != null) && (progressBar != null)) {

                if (!bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
                imageView.setZoom(1f);
                // Stored as the working bitmap so later steps use the filtered result.
                image.setWorkingBitmap(bitmap);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // As in LoadPageTask, the page joins the running detection task or starts a new
                // one.
                if (image.isHaveToBeCropped()) {
                    if ((detectionTask != null) && (detectionTask.isRunning())) {
                        detectionTask.enqueue(index, image, progressBar, imageView);
                    } else {
                        detectionTask = new EdgeDetectTask(index, context, image, progressBar, imageView);
                        detectionTask.executeParallel();
                    }
                }
            }
        }
    }
}
