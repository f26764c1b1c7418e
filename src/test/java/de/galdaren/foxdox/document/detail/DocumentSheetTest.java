/*
 * Drives the main screen through the shared ScreenHost helpers, with ServerRule providing the
 * local API, and checks two rows of a document's bottom sheet. The first test submits a search,
 * opens the sheet for a matching title and waits until its dialog names the sharer. It then taps
 * download and reads the saved file from the app's cache directory. The second opens a folder's
 * sheet from the documents tab, taps the audit-proof row and fetches the URL the web view last
 * loaded to find the folder's name in the HTML.
 */
package de.galdaren.foxdox.document.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static screens.ScreenHost.sheet;

import android.app.Dialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import de.galdaren.foxdox.webview.AngularWebViewFragment;
import documents.RootDocumentFragment;
import model.CacheFileType;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The document sheet against the API replacement (demo account): a document Anna shares opens its
 * sheet from search, names her and downloads the file; a folder's audit-proof opens the page that
 * lists the folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentSheetTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void sharedDocumentsSheetNamesTheSharerAndDownloadsTheFile() throws Exception {
        MainActivity main = ScreenHost.startMain();
        DocumentSearchFragment search = (DocumentSearchFragment) ScreenHost.selectTab(main, NavigationTab.SEARCH);
        // The second argument submits the query, so the search runs instead of only filling the
        // field.
        search.searchView.setQuery("handover", true);
        Dialog dialog = ScreenHost.openSheet(main, search, "Flat keys handover");
        // Polls the dialog's visible texts so the download row is used only once the sharer line
        // is there.
        ScreenHost.waitFor(() -> ScreenHost.texts(dialog.getWindow().getDecorView()).contains("Shared by Anna Example"));

        dialog.findViewById(R.id.fragment_document_detail_bottom_sheet_download_layout).performClick();
        // The download counts as done once the content resolver's shadow has recorded an insert;
        // only then is the file read.
        ScreenHost.waitFor(() -> !shadowOf(main.getContentResolver()).getInsertStatements().isEmpty());
        // Takes the first file in the document's cache directory whose name starts with the id and
        // an underscore; the lookup throws when no such file exists.
        File downloaded = CacheFileType.DEFAULT.getFile(main, "doc-anna-direct").getParentFile()
                .listFiles((dir, file) -> file.startsWith("doc-anna-direct_"))[0];
        assertEquals("Two keys handed over on 10 May.", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void folderAuditProofOpensThePageListingTheFolder() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        ScreenHost.openSheet(main, root, "Insurance").findViewById(R.id.fragment_document_detail_bottom_sheet_audit_proof_layout).performClick();

        AngularWebViewFragment page = (AngularWebViewFragment) ScreenHost.opened(main, AngularWebViewFragment.class);
        // The page URL is set asynchronously, so the test waits until the shadow web view has
        // recorded one.
        ScreenHost.waitFor(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
        // The page is fetched again over plain java.net, so the assertion sees the HTML the server
        // returns for that URL.
        try (InputStream in = new URL(shadowOf(page.webView).getLastLoadedUrl()).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<li>Insurance</li>"));
        }
    }
}
