package app.auditlist;

import static org.junit.Assert.assertFalse;

import screens.ServerRule;
import app.documents3.FolderContentFragment;
import app.offline.OfflineDocumentsFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import de.galdaren.foxdox.ui.dialog.DownloadProgressDialog;
import documents.RootDocumentFragment;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The documents tab root's system folders against the API replacement (demo account), opened as
 * the app opens them: the audit-proof list shows only the documents under audit-proof retention,
 * and the offline list shows the document the user kept offline from its detail sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class SystemFolderListsTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void auditProofListShowsOnlyTheAuditProofDocuments() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        String auditProof = main.getString(R.string.AuditProofDocuments);
        ScreenHost.waitFor(() -> shows(root, auditProof));

        click(root.recyclerView, auditProof);
        AuditProofListFragment list = (AuditProofListFragment) opened(main, AuditProofListFragment.class);
        ScreenHost.waitFor(() -> shows(list, "Tax notice 2025"));
        assertFalse(shows(list, "Car insurance policy"));

        // Once its retention ends, the server lists it no more, and a reload takes it off the list.
        api.server.endRetention("doc-tax-notice");
        list.loadData();
        ScreenHost.waitFor(() -> !shows(list, "Tax notice 2025"));
    }

    @Test
    public void offlineListShowsTheDocumentKeptOffline() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        FolderContentFragment insurance = ScreenHost.openFolder(main, root, "Insurance");
        ScreenHost.openSheet(main, insurance, "Car insurance policy");
        DocumentDetailBottomSheetFragment sheet = sheet(main);
        sheet.getDialog().findViewById(R.id.fragment_document_detail_bottom_sheet_offline_layout).performClick();
        // The download's progress dialog closes when the document is kept offline.
        ScreenHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        ScreenHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        sheet.dismiss();
        main.onBackPressed();
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof RootDocumentFragment);
        // A search that finds it stores the found document again (on a background task), keeping it offline.
        DocumentSearchFragment search = (DocumentSearchFragment) ScreenHost.selectTab(main, NavigationTab.SEARCH);
        search.searchView.setQuery("insurance", true);
        ScreenHost.waitFor(() -> shows(search, "Car insurance policy"));
        ScreenHost.waitForBackgroundTasks();
        RootDocumentFragment again = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        ScreenHost.waitFor(() -> ScreenHost.current(main) == again);
        String offline = main.getString(R.string.OfflineDocuments);
        ScreenHost.waitFor(() -> shows(again, offline));
        click(again.recyclerView, offline);
        OfflineDocumentsFragment list = (OfflineDocumentsFragment) opened(main, OfflineDocumentsFragment.class);
        ScreenHost.waitFor(() -> shows(list, "Car insurance policy"));
        assertFalse(shows(list, "Tax notice 2025"));
    }
}
