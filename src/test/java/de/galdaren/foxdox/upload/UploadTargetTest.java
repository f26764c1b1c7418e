/*
 * Checks where shared and picked files are uploaded. Two files shared to StartActivity open the
 * upload screen in MainActivity with My documents as the target. The test opens the folder picker
 * and finds that a contact's root screen cannot be chosen. It then picks Insurance and uploads,
 * and checks that the server holds both files there with no key. A second MainActivity opens Taxes
 * and picks one file through the upload sheet. With a default key set on the server, that file
 * must be stored under it. folderShown reads the folder row, and stored asks the server's document
 * list for a folder.
 */
package de.galdaren.foxdox.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.document2.LocalDocument;
import app.documents3.FolderContentFragment;
import app.ui2.BaseFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.folder.choose.ChooseFolderWithFilterFragment;
import screens.OtherAppFiles;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The upload screen's folder row: two files shared from the documents root go to My documents
 * unless another folder is chosen in the picker (Insurance; a contact's root can't be chosen), and go
 * up plain; opened from a folder it names that folder, and with a default key the upload is stored
 * under it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class UploadTargetTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void filesGoToTheShownOrChosenFolderUnderTheDefaultKey() throws Exception {
        // A login is stored first; the test then expects StartActivity to finish on its own and
        // hand the share on to MainActivity.
        ScreenHost.storeLogin();
        // A multiple-file share addressed to StartActivity by class name, with both files offered
        // as content streams.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName())
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(
                        OtherAppFiles.offer("first.txt", "One".getBytes(StandardCharsets.UTF_8)),
                        OtherAppFiles.offer("second.txt", "Two".getBytes(StandardCharsets.UTF_8)))));
        StartActivity start = Robolectric.buildActivity(StartActivity.class, share).setup().get();
        ScreenHost.waitFor(start::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        UploadFragment upload = (UploadFragment) ScreenHost.opened(main, UploadFragment.class);
        // With the share coming from the documents root, the target starts as My documents.
        ScreenHost.waitFor(() -> folderShown(upload).equals("My documents"));

        upload.requireView().findViewById(R.id.fragment_upload_folder).performClick();
        ChooseFolderWithFilterFragment picker = (ChooseFolderWithFilterFragment) ScreenHost.opened(main, ChooseFolderWithFilterFragment.class);
        ScreenHost.waitFor(() -> ScreenHost.shows(picker, "Insurance") && ScreenHost.shows(picker, "Anna Example"));
        // Opening the contact's root leads to a screen whose choose button is disabled, which is
        // how the picker refuses it.
        ScreenHost.click(picker.recyclerView, "Anna Example");
        ScreenHost.waitFor(() -> ScreenHost.current(main) != picker);
        assertFalse(ScreenHost.current(main).requireView().findViewById(R.id.fragment_choose_folder_bottom_bar_choose).isEnabled());
        // Back returns to the same picker instance, checked by identity.
        main.onBackPressed();
        ScreenHost.waitFor(() -> ScreenHost.current(main) == picker);
        ScreenHost.click(picker.recyclerView, "Insurance");
        ScreenHost.waitFor(() -> ScreenHost.current(main) != picker);
        ScreenHost.current(main).requireView().findViewById(R.id.fragment_choose_folder_bottom_bar_choose).performClick();
        // Both conditions are needed: the same upload screen must be current again, and its row
        // must have switched to the chosen folder.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == upload && folderShown(upload).equals("Insurance"));
        upload.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
        // The upload screen leaving is the sign that the upload has been handed off.
        ScreenHost.waitFor(() -> !(ScreenHost.current(main) instanceof UploadFragment));
        Map<String, String> insurance = stored(upload, "fld-insurance");
        // The server's names drop the ".txt"; "" means the document carries no encryption key.
        assertEquals("", insurance.get("first"));
        assertEquals("", insurance.get("second"));

        // With a default key on the account, a file picked in Taxes.
        api.server.setDefaultKey("key-demo");
        // A fresh MainActivity, with the default key set on the server.
        MainActivity keyed = ScreenHost.startMain();
        // Opening Taxes first makes it the folder the upload sheet's screen starts from.
        ScreenHost.openFolder(keyed, (FoxdoxListFragment) ScreenHost.selectTab(keyed, NavigationTab.DOCUMENT), "Taxes");
        ScreenHost.selectTab(keyed, NavigationTab.UPLOAD);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload_upload_layout).performClick();
        Intent picked = Shadows.shadowOf(keyed).getNextStartedActivityForResult().intent;
        // The picked file is fed back as a RESULT_OK result of the request the sheet started.
        Shadows.shadowOf(keyed).receiveResult(picked, Activity.RESULT_OK,
                new Intent().setData(OtherAppFiles.offer("visit.txt", "Tax office visit".getBytes(StandardCharsets.UTF_8))));
        UploadFragment taxes = (UploadFragment) ScreenHost.opened(keyed, UploadFragment.class);
        ScreenHost.waitFor(() -> folderShown(taxes).equals("Taxes"));
        taxes.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
        // Waits for the folder contents to come back after the upload, so the document list below
        // includes the new file.
        ScreenHost.opened(keyed, FolderContentFragment.class);
        assertEquals("key-demo", stored(taxes, "fld-taxes").get("visit"));
    }

    /** The folder the upload screen's folder row names. */
    private static String folderShown(Fragment upload) {
        // Reads the row's current text; callers poll it because it changes after loading and after
        // a folder is picked.
        return ((TextView) upload.requireView().findViewById(R.id.fragment_upload_folder)).getText().toString();
    }

    /** The server's documents in the folder: name to the key they are stored under ("" for none). */
    private static Map<String, String> stored(BaseFragment screen, String folderId) {
        // Keyed by document name, so two documents with the same name would leave only the last
        // one seen.
        Map<String, String> keys = new HashMap<>();
        for (LocalDocument document : screen.client.getDocumentList(folderId).blockingGet()) {
            // For a document with an encryption key, the map holds its share token, which the test
            // compares with the key id; otherwise "".
            keys.put(document.getName(), document.hasEncryptionKey() ? document.getShareToken() : "");
        }
        return keys;
    }
}
