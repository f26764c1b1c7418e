package documents;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.documents3.FolderContentFragment;
import app.recyclebin.RecycleBinFragment;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import screens.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The document screens against the API replacement (demo account): the documents tab root with
 * its folders, a folder opened from it, the recycle bin and the search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentScreensTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("foxdox.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty("foxdox.api.url");
        server.stop();
    }

    @Test
    public void rootListsTheFoldersAndAFolderOpensWithItsDocuments() throws Exception {
        RootDocumentFragment root = RootDocumentFragment.newInstance();
        ScreenHost.login(root);
        root.preferences.putObject("Profile", root.client.getProfileSnapshot().blockingGet());
        ScreenHost host = ScreenHost.open(root);

        ScreenHost.waitFor(() -> shows(root, "Insurance") && shows(root, "Taxes"));

        click(root.recyclerView, "Insurance");
        ScreenHost.waitFor(() -> host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FolderContentFragment);
        FolderContentFragment folder = (FolderContentFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ScreenHost.waitFor(() -> shows(folder, "Car insurance policy"));
        assertFalse(shows(folder, "Tax notice 2025"));
    }

    @Test
    public void recycleBinListsOnlyTheDeletedDocuments() throws Exception {
        RecycleBinFragment bin = RecycleBinFragment.newInstance();
        ScreenHost.open(bin);

        ScreenHost.waitFor(() -> shows(bin, "Old receipt"));
        assertFalse(shows(bin, "Notes"));
    }

    @Test
    public void searchShowsTheFoundDocuments() throws Exception {
        DocumentSearchFragment search = DocumentSearchFragment.Companion.create();
        ScreenHost.open(search);

        search.searchView.setQuery("tax", true);
        ScreenHost.waitFor(() -> shows(search, "Tax notice 2025"));
        assertFalse(shows(search, "Car insurance policy"));
    }

    private static boolean shows(FoxdoxListFragment list, String text) {
        ScreenHost.layout(list.recyclerView);
        return ScreenHost.texts(list.recyclerView).contains(text);
    }

    /** Taps the row of the list that shows the text. */
    private static void click(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ScreenHost.texts(row).contains(text)) {
                row.performClick();
                return;
            }
        }
        assertTrue("no row shows " + text, false);
    }
}
