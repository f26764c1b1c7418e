/*
 * Drives MainActivity through ScreenHost against the server that ServerRule provides for each
 * test. Rows are found by their visible text, and each step waits on a condition instead of a
 * fixed delay. Each test first opens a root folder row and then works on the FolderContentFragment
 * that ScreenHost.current reports. The shared download helper opens a row's bottom sheet and taps
 * its download entry. A download counts as finished once the content resolver has recorded an
 * insert; the test then reads the copy from the app's cache directory.
 */
package app.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import screens.ServerRule;
import app.document2.LocalDocument;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.upload.UploadFragment;
import model.CacheFileType;
import screens.OtherAppFiles;
import screens.ScreenHost;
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
 * A file's way through the app against the API replacement: picked from the upload tab while a
 * folder is open, sent by the upload screen into that folder, listed there by the server and
 * downloaded back byte for byte; and a seeded encrypted document downloaded with its key's password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentTransferTest {
    /**
     * The rule supplies the server for every test, so the folder and document names looked up
     * below ("Insurance", "My documents", "Passport scan") must match what it serves.
     */
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void fileUploadedIntoTheOpenFolderIsListedThereAndDownloadsUnchanged() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RecyclerView root = ((FoxdoxListFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT)).recyclerView;
        // The root list fills asynchronously, so the row is polled for before it is clicked;
        // clicking an absent row would fail with a null reference.
        ScreenHost.waitFor(() -> row(root, "Insurance") != null);
        row(root, "Insurance").performClick();
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof FolderContentFragment);

        // The text contains newlines so that the byte-for-byte comparison at the end also catches
        // any change to line endings.
        byte[] content = "Receipt 17\nbike repair 35.00 EUR\n".getBytes(StandardCharsets.UTF_8);
        // Registers the bytes under a file name and returns the Uri that the picker result below
        // hands to the app.
        Uri picked = OtherAppFiles.offer("repair.txt", content);
        ScreenHost.selectTab(main, NavigationTab.UPLOAD);
        // Selecting the upload tab shows a dialog; tapping its upload layout makes the activity
        // start a picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload_upload_layout).performClick();
        // The started picker intent is taken from the shadow and answered with RESULT_OK and the
        // Uri, which is how a real picker would reply.
        Intent picker = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(picked));
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof UploadFragment);
        // Sending from the upload screen returns to the folder screen, so waiting for
        // FolderContentFragment waits for the upload to be handed off.
        ScreenHost.current(main).onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof FolderContentFragment);

        FolderContentFragment folder = (FolderContentFragment) ScreenHost.current(main);
        LocalDocument uploaded = null;
        // Asks the folder's client for the list of folder "fld-insurance" and waits with
        // blockingGet. The file is matched as "repair", without ".txt". If nothing matches,
        // uploaded stays null and the assertion below fails on getSid.
        for (LocalDocument document : folder.client.getDocumentList("fld-insurance").blockingGet()) {
            if (document.getName().equals("repair")) uploaded = document;
        }
        // The row's download action: the file comes into the app's cache, then goes to Downloads.
        download(folder.recyclerView, "repair");
        // Copying to Downloads goes through the content resolver, so the first recorded insert
        // shows that the download has completed.
        ScreenHost.waitFor(() -> !Shadows.shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());
        // The cached copy is keyed by the document's sid, which ties the downloaded file to the
        // uploaded entry.
        assertArrayEquals(content, Files.readAllBytes(CacheFileType.DEFAULT.getFile(main, uploaded.getSid()).toPath()));
    }

    @Test
    public void encryptedDocumentDownloadsWithItsKeysPassword() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RecyclerView root = ((FoxdoxListFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT)).recyclerView;
        ScreenHost.waitFor(() -> row(root, "My documents") != null);
        row(root, "My documents").performClick();
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof FolderContentFragment);
        download(((FolderContentFragment) ScreenHost.current(main)).recyclerView, "Passport scan");

        // Waits for a dialog that holds the password field, not just any alert dialog, because an
        // earlier dialog could still be the latest one.
        ScreenHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.layout_encrypted_document_password_text) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.layout_encrypted_document_password_text)).setText("blue");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenHost.waitFor(() -> !Shadows.shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());
        // The decrypted file's name starts with "doc-passport_" and it lies in the same directory
        // as the default cache file for that sid; [0] takes the first match and throws if there is
        // none.
        File downloaded = CacheFileType.DEFAULT.getFile(main, "doc-passport").getParentFile().listFiles((dir, file) -> file.startsWith("doc-passport_"))[0];
        assertEquals("Passport no. X0000000, valid until 2030", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    /** Taps the download action in the sheet of the list row that shows the name. */
    private static void download(RecyclerView list, String name) throws Exception {
        ScreenHost.waitFor(() -> row(list, name) != null);
        // The row's "more" button opens the document's bottom sheet, which holds the download
        // entry.
        row(list, name).findViewById(R.id.row_document_list_more).performClick();
        // The sheet appears asynchronously, so the test polls until the latest dialog contains the
        // download layout before tapping it.
        ScreenHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_download_layout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_download_layout).performClick();
    }

    /** The row that shows the text, with the list laid out tall enough to hold all its rows. */
    private static View row(RecyclerView list, String text) {
        // Measuring and laying out exactly 1080×8000 px makes the RecyclerView create children for
        // as many rows as fit in that height. A row below 8000 px would therefore not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first child whose collected texts include the given text wins, so two rows with
            // the same name would resolve to the upper one.
            if (ScreenHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // Returning null is what lets callers poll with waitFor until the row appears.
        return null;
    }
}
