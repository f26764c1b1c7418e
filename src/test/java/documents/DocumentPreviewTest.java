/*
 * Builds a two-page PDF, a PNG image and a text file named .pdf in memory, uploads each into the
 * Insurance folder through the client, then opens them from that folder inside a Robolectric
 * MainActivity. The number the page indicator shows after scrolling to the end tells how many
 * pages the preview rendered. A second test reaches the preview from an inbox message's
 * attachment.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static screens.ScreenHost.click;
import static screens.ScreenHost.opened;
import static screens.ScreenHost.shows;

import android.view.View;
import android.view.ViewGroup;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import app.contacts.UploadFile;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.galdaren.foxdox.inbox.InboxListFragment;
import de.galdaren.foxdox.inbox.MessageDetailFragment;
import okhttp3.Call;
import progress.UploadProgress;
import screens.OtherAppFiles;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The document preview, opened as the app opens it: uploaded documents tapped in their
 * folder (a two-page PDF, an image shown through its PDF rendition, a file named .pdf that is not
 * one) and an inbox message's attachment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentPreviewTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void uploadedPdfAndImageOpenWithTheirPagesAndANonPdfShowsNoPreview() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Each paragraph lands on its own page through newPage, and close ends the document and
        // finishes its bytes in the stream.
        Document document = new Document();
        PdfWriter.getInstance(document, pdf);
        document.open();
        document.add(new Paragraph("Contract, page one"));
        document.newPage();
        document.add(new Paragraph("Contract, page two"));
        document.close();
        upload(root, "contract.pdf", pdf.toByteArray());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 60 by 80 RGB image, which the preview shows as one page.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        upload(root, "photo.png", png.toByteArray());
        // Plain text under a .pdf name, to reach the no-preview case.
        upload(root, "broken.pdf", "Receipt 17, not a PDF".getBytes(StandardCharsets.UTF_8));

        // The uploads have finished, and the root must list Insurance before it is tapped.
        ScreenHost.waitFor(() -> shows(root, "Insurance"));
        click(root.recyclerView, "Insurance");
        assertEquals(2, lastPage(open(main, "contract")));
        // Back leaves the preview, so the folder is on screen again for the next tap.
        main.onBackPressed();
        assertEquals(1, lastPage(open(main, "photo")));
        main.onBackPressed();
        DocumentPreviewFragment preview = open(main, "broken");
        // Without a readable PDF, the no-preview layout shows and the PDF view holds no page
        // indicator text.
        ScreenHost.waitFor(() -> preview.noPreviewLayout.getVisibility() == View.VISIBLE);
        assertTrue(ScreenHost.texts(preview.pdfView).isEmpty());
    }

    @Test
    public void inboxAttachmentOpensInThePreview() throws Exception {
        MainActivity main = ScreenHost.startMain();
        InboxListFragment inbox = (InboxListFragment) ScreenHost.selectTab(main, NavigationTab.INBOX);
        ScreenHost.waitFor(() -> shows(inbox, "Your tax notice 2025"));
        click(inbox.recyclerView, "Your tax notice 2025");
        MessageDetailFragment message = (MessageDetailFragment) opened(main, MessageDetailFragment.class);
        ScreenHost.waitFor(() -> ScreenHost.texts(message.getView()).contains("tax-notice-2025.pdf"));
        ((View) message.getView().findViewById(R.id.layout_inbox_details_documents_name).getParent()).performClick();
        assertEquals(1, lastPage((DocumentPreviewFragment) opened(main, DocumentPreviewFragment.class)));
    }

    /** Uploads the file into the Insurance folder through the app's repository. */
    static void upload(RootDocumentFragment screen, String name, byte[] content) throws Exception {
        // Wraps the offered content with the application's content resolver.
        UploadFile file = new UploadFile(RuntimeEnvironment.getApplication().getContentResolver(),
                OtherAppFiles.offer(name, content), RuntimeEnvironment.getApplication());
        // The progress callbacks do nothing. blockingGet holds until the upload finishes, so the
        // file exists before any folder is opened.
        screen.client.uploadFile(file, "fld-insurance", new UploadProgress() {
            @Override public void setCall(Call call) { }
            @Override public void onProgress(int percent) { }
            @Override public void onFinished() { }
        }, null).blockingGet();
    }

    /** Taps the document the open folder lists under the name and returns the preview it opens. */
    private static DocumentPreviewFragment open(MainActivity main, String name) throws Exception {
        // The folder on screen, either opened by the tap on Insurance or returned to by a back
        // press.
        FolderContentFragment folder = (FolderContentFragment) opened(main, FolderContentFragment.class);
        ScreenHost.waitFor(() -> shows(folder, name));
        click(folder.recyclerView, name);
        return (DocumentPreviewFragment) opened(main, DocumentPreviewFragment.class);
    }

    /** The page the preview's page indicator shows once the document is scrolled to its end. */
    private static int lastPage(DocumentPreviewFragment preview) throws Exception {
        // The indicator text appears only once the document has rendered.
        ScreenHost.waitFor(() -> !ScreenHost.texts(preview.pdfView).isEmpty());
        ((ViewGroup) preview.pdfView).getChildAt(0).scrollTo(0, 100000);
        // The first text under the PDF view is the indicator; text that is not a number would
        // throw here.
        return Integer.parseInt(ScreenHost.texts(preview.pdfView).get(0));
    }
}
