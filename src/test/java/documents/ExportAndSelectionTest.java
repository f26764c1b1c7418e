/*
 * Runs MainActivity against the server from ServerRule with the demo account logged in, and checks
 * results both on screen and through the screen's own client. The first test registers a fake
 * viewer activity so that the detail sheet's open and send actions can resolve. It then captures
 * each intent the sheet starts and reads the file back through the content resolver. The second
 * test enters selection mode with a long click, adds a second row, and moves the pair through the
 * folder chooser. It then deletes another pair. The move changes the My documents listing before
 * the delete step runs on it.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screens.ScreenHost.row;
import static screens.ScreenHost.sheet;
import static screens.ScreenHost.shows;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.contacts.ContactInfo;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * A document's sheet hands the file to another app (open with, send a copy) through the app's
 * content uri, and a folder list's selection moves (into a folder whose sub folder has a default
 * document type the app has not stored yet) or deletes several elements at once, against the API
 * replacement (demo account).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class ExportAndSelectionTest {
    /**
     * Starts a new server before each test and stops it afterwards; the rule also fails the test
     * if a background thread threw.
     */
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void openWithAndSendCopyHandTheServersFileToAnotherApp() throws Exception {
        MainActivity main = ScreenHost.startMain();
        // Another app on the device that views and receives text files.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Main");
        // Registers the viewer as an installed activity, so the shadow package manager can match
        // the view and send intents the sheet starts against it.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        // Implicit intents passed to startActivity only match filters that declare the default
        // category, so each action's filter gets that category and the text/plain type.
        for (String action : new String[] {Intent.ACTION_VIEW, Intent.ACTION_SEND}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        }
        // The contents the server holds for the Notes document; read decodes the streamed bytes as
        // UTF-8 and compares them whole.
        String notes = "Renew passport before August.\nCall the landlord about the heating.";

        Intent opened = fromSheet(main, R.id.fragment_document_detail_bottom_sheet_open_external_layout);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(notes, read(main, opened.getData()));
        // Sending puts the uri in EXTRA_STREAM rather than in the intent's data, so the file is
        // read from that extra.
        Intent sent = fromSheet(main, R.id.fragment_document_detail_bottom_sheet_send_external_layout);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(notes, read(main, sent.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void selectedFolderAndDocumentAreMovedTogetherAndAnotherPairDeleted() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment mine = openMyDocuments(main);
        // An empty folder made elsewhere (only an empty folder can be deleted), listed on reload.
        mine.client.createFolder("fld-demo-root", "Warranty", "").blockingGet();
        // The folder was created through the client and not through the screen, so the list only
        // shows it after a reload.
        mine.loadData();
        ScreenHost.waitFor(() -> shows(mine, "Notes") && shows(mine, "Warranty"));
        // The long click enters selection mode with Notes already selected; the click on Insurance
        // then makes the count read 2.
        row(mine.recyclerView, "Notes").performLongClick();
        ScreenHost.waitFor(() -> shows(mine, "Insurance")); // laid out again in selection mode
        ScreenHost.click(mine.recyclerView, "Insurance");
        ScreenHost.waitFor(() -> ScreenHost.texts(main.getWindow().getDecorView()).contains("2 selected"));
        // The action mode's overflow hands its items to the list screen.
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_mode_move));
        ChooseFolderFragment chooser = (ChooseFolderFragment) ScreenHost.opened(main, ChooseFolderFragment.class);
        ScreenHost.waitFor(() -> shows(chooser, "Taxes"));
        ScreenHost.click(chooser.recyclerView, "Taxes");
        // Tapping Taxes opens another chooser for that folder, so the test waits for the new
        // screen and presses the choose button on it.
        ScreenHost.waitFor(() -> ScreenHost.current(main) != chooser);
        ScreenHost.current(main).requireView().findViewById(R.id.fragment_choose_folder_bottom_bar_choose).performClick();
        // Returning to My documents without either row means both moves finished and the list was
        // reloaded.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == mine && !shows(mine, "Notes") && !shows(mine, "Insurance"));
        assertTrue(ScreenHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Moving 2 elements…"));
        // names sorts, so these checks do not depend on the order the server lists items in; Taxes
        // keeps its 2025 folder next to the moved Insurance folder.
        assertEquals(List.of("Notes"), names(mine.client.getDocumentList("fld-taxes").blockingGet()));
        assertEquals(List.of("2025", "Insurance"), names(mine.client.getFolderList("fld-taxes").blockingGet()));

        // Passport scan and the empty Warranty folder are selected the same way as the first pair.
        row(mine.recyclerView, "Passport scan").performLongClick();
        ScreenHost.waitFor(() -> shows(mine, "Warranty"));
        ScreenHost.click(mine.recyclerView, "Warranty");
        mine.onOptionsItemSelected(new RoboMenuItem(R.id.menu_action_mode_delete));
        ScreenHost.waitFor(() -> !shows(mine, "Passport scan") && !shows(mine, "Warranty"));
        assertTrue(ScreenHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Deleting 2 elements…"));
        assertFalse(names(mine.client.getFolderList("fld-demo-root").blockingGet()).contains("Warranty"));
        // The recycle bin lists the deleted document beside Old receipt, which the demo account
        // already held there.
        assertEquals(List.of("Old receipt", "Passport scan"), names(mine.client.getDeletedDocuments().blockingGet()));
    }

    /**
     * Takes any list of ContactInfo items, such as documents or folders, and returns their names
     * sorted.
     */
    private static List<String> names(List<? extends ContactInfo> items) {
        List<String> names = new ArrayList<>();
        for (ContactInfo item : items) names.add(item.getName());
        Collections.sort(names);
        return names;
    }

    /**
     * Both tests start from the document tab's root and tap My documents once that row shows.
     */
    private static FolderContentFragment openMyDocuments(MainActivity main) throws Exception {
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        return ScreenHost.openFolder(main, root, "My documents");
    }

    /** Taps the action in the sheet of the Notes row in My documents; returns the intent started. */
    private static Intent fromSheet(MainActivity main, int action) throws Exception {
        FolderContentFragment mine = openMyDocuments(main);
        View row = ScreenHost.openSheet(main, mine, "Notes").findViewById(action);
        // Fails if the action row is hidden in the sheet, so the click below follows a path a user
        // can take.
        assertTrue(row.isShown());
        row.performClick();
        // Peeking leaves the intent queued; getNextStartedActivity then removes it, so a later
        // call to fromSheet waits for a new intent.
        ScreenHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static String read(MainActivity main, Uri uri) throws Exception {
        // The uri must belong to the app's own file provider, so the contents are served by the
        // app and not read from a file path.
        assertEquals("de.foxdox.postbox.files", uri.getAuthority()); // ShareFileProvider
        // try-with-resources closes the stream even if reading or decoding fails.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
