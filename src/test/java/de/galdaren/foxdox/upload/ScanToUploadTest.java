package de.galdaren.foxdox.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import screens.ServerRule;
import com.google.gson.Gson;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import app.preview.ValvoNoPagerFragment;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.live.SO_DSLivePreviewActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;
import tabs.NavigationTab;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * One scan from the upload sheet: the scanner takes a photo of a page, adds a second page (after one
 * cancelled try), crops them, exports a PDF and MainActivity opens the upload screen with that file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35, shadows = ScanToUploadTest.PageCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded photos carry their pixels
public class ScanToUploadTest {
    @Rule public final ServerRule api = new ServerRule();
    private MainActivity main;
    /** The scan request MainActivity started. */
    private ShadowActivity.IntentForResult scan;

    /** The device's camera: its picture is a light page, twice as wide as high, on a dark table. */
    @Implements(Camera.class)
    public static class PageCamera extends ShadowCamera {
        @RealObject private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap photo = app.valvono.processing.ScannerEngineTest.page(800, 600,
                    new float[][]{{150, 175}, {650, 177}, {648, 425}, {152, 423}});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void scanFromTheUploadSheetOpensTheUploadScreenWithTheScannedPdf() throws Exception {
        ActivityController<SO_DetectionActivity> scanner = scanFirstPage();

        // in the page pager the user adds a page, cancels the camera, then adds a page and takes it
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.addPageButton).performClick();
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.takePhotoLayout).performClick();
        ShadowActivity.IntentForResult cancelled = shadowOf(scanner.get()).getNextStartedActivityForResult();
        assertEquals(SO_DetectionActivity.kAddTakePhoto, cancelled.requestCode);
        shadowOf(scanner.get()).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        scanner.pause().resume();
        assertFalse(scanner.get().isFinishing());
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.takePhotoLayout).performClick();
        photograph(scanner);
        ScreenHost.waitForBackgroundTasks(); // page detection, crop, filter

        // the user exports both pages as one PDF
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.exportButton).performClick();
        choose("Export as PDF");
        ScreenHost.waitFor(() -> scanner.get().isFinishing());
        // the PDF holds the two cropped pages turned upright (the whole photo would be 3:4)
        SO_ExportFileEvent export = new Gson().fromJson(shadowOf(scanner.get()).getResultIntent()
                .getStringExtra(SO_DetectionActivity.kDestinationFileResult), SO_ExportFileEvent.class);
        PdfReader pdf = new PdfReader(export.getDocumentPath());
        assertEquals(2, pdf.getNumberOfPages());
        Rectangle page = pdf.getPageSize(1);
        assertEquals(2.0, page.getHeight() / page.getWidth(), 0.1);

        assertUploadScreenLists(scanner, "Scan\\d{12}\\.pdf");
    }

    @Test
    public void aPageFilteredToGreyShadesIsExportedAsAGreyJpeg() throws Exception {
        ActivityController<SO_DetectionActivity> scanner = scanFirstPage();

        // the user edits the page, opens the filters, picks grey shades and accepts
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.editButton).performClick();
        ScreenHost.waitFor(() -> scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.filter_layout) != null);
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.filter_layout).performClick();
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.filter_container).findViewWithTag(SO_FilterTypeEnum.GRAY_SHADES).performClick();
        // the filter runs in the background; its result sets the page's filter
        ScreenHost.waitForBackgroundTasks(); // page detection, crop, filter
        ScreenHost.waitFor(() -> ((app.valvono.crop.FilterFragment) scanner.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.valvono.crop.FilterFragment).findFirst().get()).getView().findViewById(de.almelor.project.android.smingo_valvono.R.id.accept_layout) != null);
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.accept_layout).performClick();

        // the user exports the page as an image instead of a PDF
        ScreenHost.waitFor(() -> scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.exportButton) != null);
        scanner.get().findViewById(de.almelor.project.android.smingo_valvono.R.id.exportButton).performClick();
        choose("Export as image");
        ScreenHost.waitFor(() -> scanner.get().isFinishing());
        SO_ExportFileEvent export = new Gson().fromJson(shadowOf(scanner.get()).getResultIntent()
                .getStringExtra(SO_DetectionActivity.kDestinationFileResult), SO_ExportFileEvent.class);
        Bitmap jpeg = BitmapFactory.decodeFile(export.getDocumentPath());
        int pixel = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);

        assertUploadScreenLists(scanner, "Scan\\d{12}\\.jpg");
    }

    /**
     * Opens the scanner from MainActivity's upload sheet; the scanner opens the camera screen and the
     * user takes a photo of the first page, which the page pager shows.
     */
    private ActivityController<SO_DetectionActivity> scanFirstPage() throws InterruptedException {
        main = ScreenHost.startMain();
        ScreenHost.selectTab(main, NavigationTab.UPLOAD);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload_scan_layout).performClick();
        scan = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<SO_DetectionActivity> scanner = Robolectric.buildActivity(SO_DetectionActivity.class, scan.intent).setup();
        photograph(scanner);
        ScreenHost.waitFor(() -> scanner.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ValvoNoPagerFragment));
        ScreenHost.waitForBackgroundTasks(); // page detection, crop, filter
        return scanner;
    }

    /** MainActivity takes the scanner's export and shows the upload screen with a file named like the pattern. */
    private void assertUploadScreenLists(ActivityController<SO_DetectionActivity> scanner, String name) throws InterruptedException {
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof UploadFragment);
        RecyclerView list = ((UploadFragment) ScreenHost.current(main)).recyclerView;
        ScreenHost.layout(list);
        assertTrue(ScreenHost.texts(list).toString(), ScreenHost.texts(list).stream().anyMatch(t -> t.matches(name)));
    }

    /** Clicks the button with this label in the dialog on top, such as the export chooser. */
    private static void choose(String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The scanner's next capture: the camera's surface comes up, the user takes a photo (tapping twice quickly) and is done. */
    private static void photograph(ActivityController<SO_DetectionActivity> scanner) throws InterruptedException {
        ShadowActivity.IntentForResult capture = shadowOf(scanner.get()).getNextStartedActivityForResult();
        SO_DSLivePreviewActivity camera = Robolectric.buildActivity(SO_DSLivePreviewActivity.class, capture.intent).setup().get();
        SurfaceView surface = find(camera.getWindow().getDecorView(), SurfaceView.class);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        camera.findViewById(de.almelor.project.android.smingo_valvono.R.id.captureButton).performClick();
        camera.findViewById(de.almelor.project.android.smingo_valvono.R.id.captureButton).performClick();
        ScreenHost.waitFor(() -> camera.getLivePreviewResult().size() == 1);
        camera.findViewById(de.almelor.project.android.smingo_valvono.R.id.doneButton).performClick();
        ScreenHost.waitFor(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(scanner.get()).receiveResult(capture.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        scanner.pause().resume();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
