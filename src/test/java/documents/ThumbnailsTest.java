/*
 * Uploads two generated JPEGs and checks that their pictures replace the type icon in four places:
 * the list row, the detail sheet, the download dialog and the details screen. A picture is
 * recognised by the width-to-height ratio of the bitmap an ImageView shows, and each upload has
 * its own ratio. A view that shows no bitmap has ratio 0. That lets the test also check that the
 * PDF, folders, the contact and the recycle bin keep their icons.
 */
package documents;

import static org.junit.Assert.assertFalse;
import static screens.ScreenHost.row;
import static screens.ScreenHost.shows;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import app.document2.LocalDocument;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailFragment;
import de.galdaren.foxdox.ui.dialog.DownloadProgressDialog;
import model.CacheFileType;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Document pictures: JPEGs uploaded into Insurance show as their own pictures in their rows, in the
 * detail sheet, the download dialog and the details screen; the PDF beside them, folders, a contact and a
 * system folder keep their icons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class ThumbnailsTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void uploadedPicturesShowInsteadOfTheTypeIcon() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // The distinct ratios tell the pictures apart: 512/256 gives 2.0 and 80/240 gives 1/3.0.
        DocumentPreviewTest.upload(root, "wide.jpg", jpeg(512, 256));
        DocumentPreviewTest.upload(root, "tall.jpg", jpeg(80, 240));

        FolderContentFragment insurance = ScreenHost.openFolder(main, root, "Insurance");
        showsPicture(() -> thumb(insurance, "wide"), 2.0);
        showsPicture(() -> thumb(insurance, "tall"), 1 / 3.0);
        // This check comes after both pictures have loaded, so the PDF row has had time to get a
        // picture too, and it still shows no bitmap.
        assertFalse(ratio(thumb(insurance, "Car insurance policy")) > 0);
        LocalDocument wide = insurance.client.getDocumentList("fld-insurance").blockingGet().stream()
                .filter(document -> document.getName().equals("wide")).findFirst().get();
        // The steps below only start once wide's thumbnail is stored in the thumbnail cache under
        // its sid.
        ScreenHost.waitFor(() -> CacheFileType.THUMB.getFile(main, wide.getSid()).exists());

        ScreenHost.openSheet(main, insurance, "wide");
        showsPicture(() -> ScreenHost.sheet(main).imageThumb, 2.0);
        // The offline row downloads the document and shows a DownloadProgressDialog with the same
        // picture.
        ScreenHost.sheet(main).getDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_offline_layout).performClick();
        ScreenHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        DownloadProgressDialog download = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        showsPicture(() -> download.image, 2.0);
        // The dialog must close before the sheet's info row is tapped.
        ScreenHost.waitFor(() -> !download.isShowing());
        ScreenHost.sheet(main).getDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_info).performClick();
        DocumentDetailFragment details = (DocumentDetailFragment) ScreenHost.opened(main, DocumentDetailFragment.class);
        showsPicture(() -> details.getView().findViewById(R.id.fragment_document_detail_image_view), 2.0);

        // Two back presses lead back to the tab root, which must show the contact row before its
        // icon is checked.
        main.onBackPressed();
        main.onBackPressed();
        ScreenHost.waitFor(() -> ScreenHost.current(main) == root && shows(root, "Anna Example"));
        // The recycle bin row is found by its string resource text; none of these rows may show a
        // bitmap.
        for (String item : new String[] {"Insurance", "Anna Example", main.getString(R.string.RecycleBin)}) {
            assertFalse(item, ratio(thumb(root, item)) > 0);
        }
    }

    /**
     * Encodes a blank RGB image of the given size as JPEG; only its dimensions matter to the
     * checks.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * Lays the list out on each call so its rows exist; row throws AssertionError if no row shows
     * the name.
     */
    private static View thumb(FoxdoxListFragment list, String name) {
        ScreenHost.layout(list.recyclerView);
        return row(list.recyclerView, name).findViewById(R.id.row_document_list_image_thumb);
    }

    /** Width / height of the bitmap the image shows, 0 while it shows an icon. */
    private static double ratio(View image) {
        Drawable shown = ((ImageView) image).getDrawable();
        // Icons are drawables other than BitmapDrawable, so they give 0, which no expected ratio
        // equals.
        if (!(shown instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        return (double) bitmap.getWidth() / bitmap.getHeight();
    }

    /** Waits until the image shows a bitmap of the ratio; Picasso hands its results over in batches 200 ms apart. */
    private static void showsPicture(Supplier<View> image, double ratio) throws InterruptedException {
        // Each poll runs the main looper 200 ms ahead so delayed results are delivered, then
        // compares with a tolerance because 1/3.0 is inexact.
        ScreenHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return Math.abs(ratio(image.get()) - ratio) < 1e-9;
        });
    }
}
