/*
 * Drives the upload screen end to end under Robolectric. Each test opens the Taxes folder, picks
 * text files through the upload tab's picker and then works on the upload screen this opens. pick
 * builds the picker result, options opens a file's bottom sheet, and uploadedNames triggers the
 * upload action and reads back what the server then holds in Taxes. The seed has no documents
 * there, so the returned names are exactly the uploaded ones, and the server lists them without
 * their extensions.
 */
package de.galdaren.foxdox.upload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.document2.LocalDocument;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import screens.OtherAppFiles;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upload screen's per-file options, on files picked from the upload tab while the Taxes folder
 * is open: a file renamed there is uploaded under its new name, a file left out is not uploaded,
 * and the picked files are still uploaded into that folder after a rotation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class UploadOptionsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own rule and server.
     */
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void renamedFileIsUploadedUnderTheNewName() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FoxdoxListFragment upload = pick(main, new ClipData.Item(OtherAppFiles.offer("scan.txt", "Tax notice".getBytes(StandardCharsets.UTF_8))));
        // The rename row dismisses the sheet and opens the rename dialog, which becomes the latest
        // alert dialog.
        options(upload, "scan.txt").findViewById(R.id.fragment_upload_bottom_sheet_rename).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) Shadows.shadowOf(dialog).getView()).setText("Tax notice 2025");
        // The positive button applies the new name because it is not blank.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row then shows the new name with the .txt extension, although the dialog was given
        // the name without it.
        ScreenHost.waitFor(() -> ScreenHost.shows(upload, "Tax notice 2025.txt"));

        // Exactly one document, under the new bare name, shows that the rename reached the upload.
        assertEquals(List.of("Tax notice 2025"), uploadedNames(main, upload));
    }

    @Test
    public void fileLeftOutIsNotUploaded() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FoxdoxListFragment upload = pick(main,
                new ClipData.Item(OtherAppFiles.offer("kept.txt", "Kept".getBytes(StandardCharsets.UTF_8))),
                new ClipData.Item(OtherAppFiles.offer("left.txt", "Left".getBytes(StandardCharsets.UTF_8))));
        // Leaving out left.txt takes it off the list before the upload starts.
        options(upload, "left.txt").findViewById(R.id.fragment_upload_bottom_sheet_do_not_upload).performClick();
        ScreenHost.waitFor(() -> !ScreenHost.shows(upload, "left.txt"));

        // Only kept arrives; an upload of the left-out file would add a second name.
        assertEquals(List.of("kept"), uploadedNames(main, upload));
    }

    @Test
    public void pickedFileIsUploadedAfterARotation() throws Exception {
        pick(ScreenHost.startMain(), new ClipData.Item(OtherAppFiles.offer("scan.txt", "Tax notice".getBytes(StandardCharsets.UTF_8))));
        // Rotation yields a new MainActivity, and the restored upload screen reads its files and
        // folder back from its arguments.
        MainActivity rotated = ScreenHost.rotate();
        FoxdoxListFragment upload = (FoxdoxListFragment) ScreenHost.opened(rotated, UploadFragment.class);
        ScreenHost.waitFor(() -> ScreenHost.shows(upload, "scan.txt"));

        // The name appears in Taxes, so the folder also survived the rotation.
        assertEquals(List.of("scan"), uploadedNames(rotated, upload));
    }

    /** Opens Taxes, picks the files in the upload tab's file picker and returns the upload screen. */
    private static FoxdoxListFragment pick(MainActivity main, ClipData.Item first, ClipData.Item... more) throws Exception {
        // Rows are checked only after a layout pass, because RecyclerView binds its rows during
        // layout.
        RecyclerView root = ((FoxdoxListFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT)).recyclerView;
        ScreenHost.waitFor(() -> { ScreenHost.layout(root); return ScreenHost.texts(root).contains("Taxes"); });
        // Opening Taxes makes it the folder the user is in, which the upload screen then targets.
        ScreenHost.click(root, "Taxes");
        ScreenHost.opened(main, FolderContentFragment.class);
        ScreenHost.selectTab(main, NavigationTab.UPLOAD);
        // Selecting the upload tab shows a sheet, and its upload row starts the file picker for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload_upload_layout).performClick();
        Intent picker = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        // The first item goes into the constructor and the rest are added, so one or more files
        // arrive in a single result.
        ClipData picked = new ClipData("files", new String[]{"text/plain"}, first);
        for (ClipData.Item item : more) picked.addItem(item);
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivering RESULT_OK with this clip data to MainActivity is what opens the upload
        // screen.
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        return (FoxdoxListFragment) ScreenHost.opened(main, UploadFragment.class);
    }

    /** Taps the file's row on the upload screen and returns its options sheet. */
    private static android.app.Dialog options(FoxdoxListFragment upload, String file) throws Exception {
        // The list fills after the screen opens, so the test waits for the row before tapping it.
        ScreenHost.waitFor(() -> ScreenHost.shows(upload, file));
        ScreenHost.click(upload.recyclerView, file);
        return ShadowDialog.getLatestDialog();
    }

    /** Uploads, waits until the Taxes folder shows again and returns the names the server lists there (none in the seed). */
    private static List<String> uploadedNames(MainActivity main, FoxdoxListFragment upload) throws Exception {
        // The handler is called directly with the upload id, as a tap on the action would.
        upload.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
        // The Taxes list coming back means onUploaded ran and the upload screen was left.
        FolderContentFragment folder = (FolderContentFragment) ScreenHost.opened(main, FolderContentFragment.class);
        List<String> names = new ArrayList<>();
        // blockingGet waits on the test thread for the server's document list of fld-taxes.
        for (LocalDocument document : folder.client.getDocumentList("fld-taxes").blockingGet()) {
            names.add(document.getName());
        }
        return names;
    }
}
