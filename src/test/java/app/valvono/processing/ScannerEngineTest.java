/*
 * Tests the scanner engine, reached through SO_DetectionActivity's static wrappers, on synthetic
 * images: corner detection with both detectors, the white-balance filter, PDF export and
 * perspective crop. Images come from page(), which paints each pixel light or dark by a
 * point-in-polygon test at the pixel centre. Tests that read from disk first write JPEGs into the
 * application's cache directory and pass their paths to image representations.
 */
package app.valvono.processing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.robolectric.RuntimeEnvironment;

import com.lowagie.text.pdf.PdfReader;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.gson.SO_ExportFileEvent;
import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScannerEngineTest {

    /** A light quadrilateral (the page) on a dark ground, corners in the order of the detector. */
    public static Bitmap page(int w, int h, float[][] quad) {
        // Pixels are stored row by row, at index y*w+x, which is the layout setPixels reads with
        // stride w.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Sampling at the pixel centre (x+0.5) means an edge that lies exactly on integer
                // coordinates does not fall on the sampled point.
                pixels[y * w + x] = inside(quad, x + 0.5f, y + 0.5f) ? Color.rgb(235, 235, 225) : Color.rgb(40, 45, 50);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Even-odd ray casting: a ray runs rightwards from (x,y), and every polygon edge it crosses
     * flips `in`. Because j trails i, each pair (j,i) is one edge, including the closing edge from
     * the last corner to the first.
     */
    private static boolean inside(float[][] q, float x, float y) {
        boolean in = false;
        for (int i = 0, j = q.length - 1; i < q.length; j = i++) {
            // The first test keeps only edges that straddle y, which also excludes horizontal
            // edges and so their zero denominator. The second tests whether the crossing lies to
            // the right of x.
            if ((q[i][1] > y) != (q[j][1] > y)
                    && x < (q[j][0] - q[i][0]) * (y - q[i][1]) / (q[j][1] - q[i][1]) + q[i][0]) {
                in = !in;
            }
        }
        return in;
    }

    @Test
    public void bothDetectorsFindTheCornersOfThePage() {
        // The corners are off by a couple of pixels from a rectangle, so the page is slightly
        // skewed rather than axis-aligned.
        float[][] quad = {{150, 110}, {650, 112}, {648, 490}, {152, 488}};
        // the detector is chosen by the scanner's start configuration
        for (boolean oldAlgorithm : new boolean[]{true, false}) {
            // Each round builds the activity anew with the extra, so the static wrapper fetched
            // below runs the detector chosen for that round.
            Robolectric.buildActivity(SO_DetectionActivity.class,
                    new Intent().putExtra(SO_DetectionActivity.kUseOldAlgorithm, oldAlgorithm)).setup();
            ISO_ImageRepresentation image = SO_DetectionActivity.getImageRepresentationWrapper();
            image.initWithBitmap(page(800, 600, quad));

            PointF[] corners = SO_DetectionActivity.getWrapper().doEdgeDetection(image, false);

            assertNotNull(corners);
            assertEquals(4, corners.length);
            // the old detector gives no fixed corner order: each page corner must have a found one nearby
            for (float[] corner : quad) {
                // For each true corner, the distance to the closest found corner must be under 8
                // px, which tolerates both the skew and the detector's rounding.
                double nearest = Double.MAX_VALUE;
                for (PointF found : corners) {
                    nearest = Math.min(nearest, Math.hypot(found.x - corner[0], found.y - corner[1]));
                }
                assertTrue("old " + oldAlgorithm + ": no corner near " + corner[0] + "," + corner[1], nearest < 8);
            }
        }
    }

    @Test
    public void whiteBalanceBrightensShadedPaperAndKeepsTextDark() {
        // left half of the paper in shadow, right half lit; a dark text line on each half
        int w = 400, h = 200;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Text occupies rows 90–99 at x 40–159 (shaded half) and x 240–359 (lit half); the
                // paper is grey 110 on the left and 210 on the right, and the text is 30.
                boolean text = y >= 90 && y < 100 && ((x >= 40 && x < 160) || (x >= 240 && x < 360));
                int grey = text ? 30 : (x < w / 2 ? 110 : 210);
                pixels[y * w + x] = Color.rgb(grey, grey, grey);
            }
        }
        Bitmap source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        source.setPixels(pixels, 0, w, 0, 0, w, h);

        // The ORIGINAL filter must hand back the very same Bitmap object, so the test compares
        // identity, not content.
        assertTrue(SO_DetectionActivity.getWrapper().filterBitmap(source, SO_FilterTypeEnum.ORIGINAL) == source);

        Bitmap balanced = SO_DetectionActivity.getWrapper().filterBitmap(source, SO_FilterTypeEnum.WHITE_BALANCED);
        assertEquals(w, balanced.getWidth());
        // The image is grey, so the red channel stands for brightness; (20,20) and (380,20) lie on
        // paper away from the text.
        int shadedPaper = Color.red(balanced.getPixel(20, 20));
        int litPaper = Color.red(balanced.getPixel(380, 20));
        // Shaded paper at 110 must be lifted above 230, close to the lit side, while text at 30
        // stays under 100.
        assertTrue("shaded paper " + shadedPaper, shadedPaper > 230);
        assertTrue("lit paper " + litPaper, litPaper > 230);
        assertTrue(Color.red(balanced.getPixel(100, 95)) < 100);
        assertTrue(Color.red(balanced.getPixel(300, 95)) < 100);
    }

    @Test
    public void exportWritesOnePdfPagePerImageAndTheJpegs() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        List<ISO_ImageRepresentation> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File jpeg = new File(dir, "page" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                // Page i is (300+100i)×400, so the first image is portrait 300×400 and the second
                // square 400×400, each with a light rectangle inset by 20 px.
                page(300 + 100 * i, 400, new float[][]{{20, 20}, {280, 20}, {280, 380}, {20, 380}})
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ISO_ImageRepresentation page = SO_DetectionActivity.getImageRepresentationWrapper();
            page.setOriginalPath(jpeg.getAbsolutePath());
            pages.add(page);
        }

        SO_ExportFileEvent event = valvono.export.DocumentUtils.exportPdf(
                RuntimeEnvironment.getApplication(), "scan", pages, true);

        // PdfReader opens the file at the event's path, so the export must already have been
        // written to disk when exportPdf returns.
        PdfReader pdf = new PdfReader(event.getDocumentPath());
        assertEquals(2, pdf.getNumberOfPages());
        // without a DPI each image is fitted to A4 width and the page takes the image's shape
        assertEquals(595, pdf.getPageSize(1).getWidth(), 1);
        assertEquals(595 * 400 / 300, pdf.getPageSize(1).getHeight(), 1);
        assertEquals(595, pdf.getPageSize(2).getHeight(), 1);
        pdf.close();
        assertEquals(2, event.getImagePathList().size());
        for (String path : event.getImagePathList()) {
            try (FileInputStream in = new FileInputStream(path)) {
                // Each image path must point to a JPEG, recognised by its first two bytes FF D8,
                // the JPEG start-of-image marker.
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }
    }

    @Test
    public void cropStraightensThePageToItsSize() throws Exception {
        // Opposite sides have equal lengths: top and bottom are √(320²+30²) ≈ 321.4, left and
        // right √(20²+410²) ≈ 410.5. These are the sizes the crop is expected to produce.
        float[][] quad = {{100, 60}, {420, 90}, {400, 500}, {80, 470}};
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            page(500, 560, quad).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ISO_ImageRepresentation image = SO_DetectionActivity.getImageRepresentationWrapper();
        image.setOriginalPath(jpeg.getAbsolutePath());
        List<PointF> corners = new ArrayList<>();
        for (float[] corner : quad) {
            corners.add(new PointF(corner[0], corner[1]));
        }

        String cropped = SO_DetectionActivity.getWrapper().cropWithImage(image, corners, RuntimeEnvironment.getApplication(), 2048);

        // imread returns a BGR Mat, so get(row,col)[0] is the blue channel: about 225 on the paper
        // and 50 on the dark ground.
        org.opencv.core.Mat result = org.opencv.imgcodecs.Imgcodecs.imread(cropped);
        // longer of the opposite sides: top/bottom about 321, left/right about 411
        assertEquals(321, result.cols(), 4);
        assertEquals(411, result.rows(), 4);
        // only the page is left: no dark ground in the corners
        assertTrue(result.get(3, 3)[0] > 180);
        assertTrue(result.get(result.rows() - 4, result.cols() - 4)[0] > 180);
    }
}
