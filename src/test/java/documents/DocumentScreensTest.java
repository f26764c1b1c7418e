/*
 * Drives the document screens inside a Robolectric MainActivity against the rule's server, tapping
 * rows by their text and taking the fragment each tap opens. One test walks from the root into a
 * folder and its sub folder. One deletes a document through the client and restores it from the
 * recycle bin. One runs a search.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import screens.ServerRule;
import app.documents3.FolderContentFragment;
import app.recyclebin.RecycleBinFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import screens.ScreenHost;
import static screens.ScreenHost.click;
import static screens.ScreenHost.opened;
import static screens.ScreenHost.sheet;
import static screens.ScreenHost.shows;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The document screens against the API replacement (demo account), opened as the app opens them:
 * the documents tab root with its folders, a folder and its sub folder opened from it, the recycle
 * bin opened from the root with a document restored from it, and the search tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentScreensTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void rootListsTheFoldersAndAFolderOpensWithItsDocuments() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // The root must list both folders before one is tapped.
        ScreenHost.waitFor(() -> shows(root, "Insurance") && shows(root, "Taxes"));

        click(root.recyclerView, "Taxes");
        FolderContentFragment taxes = (FolderContentFragment) opened(main, FolderContentFragment.class);
        ScreenHost.waitFor(() -> shows(taxes, "2025"));
        // The tax notice sits in the 2025 sub folder, not in Taxes itself.
        assertFalse(shows(taxes, "Tax notice 2025"));

        click(taxes.recyclerView, "2025");
        // Both screens are folder fragments, so the test waits for the current one to change
        // before taking the sub folder.
        ScreenHost.waitFor(() -> ScreenHost.current(main) != taxes);
        FolderContentFragment year = (FolderContentFragment) opened(main, FolderContentFragment.class);
        ScreenHost.waitFor(() -> shows(year, "Tax notice 2025"));
        // The sub folder lists only its own documents.
        assertFalse(shows(year, "Car insurance policy"));
    }

    @Test
    public void recycleBinListsTheDeletedDocumentsAndRestoresOne() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // The recycle bin row is labelled by a string resource.
        String recycleBin = main.getString(R.string.RecycleBin);
        ScreenHost.waitFor(() -> shows(root, recycleBin));
        // An invoice moved to the recycle bin elsewhere: no folder the root lists has its type.
        root.client.markAsDeleted(root.client.getDocumentList("fld-energy").blockingGet().get(0)).blockingGet();

        click(root.recyclerView, recycleBin);
        RecycleBinFragment bin = (RecycleBinFragment) opened(main, RecycleBinFragment.class);
        // Both deleted documents must show, the one deleted here and the one already in the bin,
        // while Notes is not listed.
        ScreenHost.waitFor(() -> shows(bin, "Old receipt") && shows(bin, "Electricity bill March"));
        assertFalse(shows(bin, "Notes"));

        click(bin.recyclerView, "Electricity bill March");
        ScreenHost.waitFor(() -> sheet(main) != null);
        // Tapping an entry opens a bottom sheet, and its restore action is found in the sheet's
        // dialog.
        sheet(main).getDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_restore_document).performClick();
        ScreenHost.waitFor(() -> !shows(bin, "Electricity bill March"));
        assertTrue(shows(bin, "Old receipt"));
        // After the restore, the server holds one deleted document, the one still in the bin.
        assertEquals(1, bin.client.getDeletedDocuments().blockingGet().size());
    }

    @Test
    public void searchShowsTheFoundDocuments() throws Exception {
        DocumentSearchFragment search = (DocumentSearchFragment) ScreenHost.selectTab(ScreenHost.startMain(), NavigationTab.SEARCH);

        // The second argument of setQuery submits the query at once.
        search.searchView.setQuery("tax", true);
        ScreenHost.waitFor(() -> shows(search, "Tax notice 2025"));
        // A document that does not match the query is not shown.
        assertFalse(shows(search, "Car insurance policy"));
    }
}
