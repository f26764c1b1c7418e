/*
 * Drives the document details and edit screens inside a Robolectric MainActivity against the
 * rule's server. The test opens the Insurance folder, taps the document, and goes through its
 * preview to the details, then edits. Helpers return the fragment each tap opens, and each screen
 * change is awaited before that screen's view is read. After saving, the document is fetched
 * through the details screen's client to check what was stored, and the details must follow the
 * new type.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static screens.ScreenHost.click;
import static screens.ScreenHost.opened;
import static screens.ScreenHost.shows;
import static screens.ScreenHost.texts;

import android.app.AlertDialog;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.documents.ChooseDocumentTypeFragment;
import app.documents2.DocumentWithAttributes;
import app.documents3.FolderContentFragment;
import com.google.android.material.textfield.TextInputLayout;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.detail.DocumentDetailEditFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailFragment;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The details of the car insurance policy and its edit screen against the API replacement (demo
 * account): type, description and attribute values shown, then changed and saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentDetailScreensTest {
    /**
     * JUnit builds a new instance of the test class for each test, so each test gets its own rule.
     */
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void detailsShowTheDocumentAndTheEditScreenSavesItsChanges() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment insurance = openInsurance(main);
        DocumentDetailFragment details = openDetails(main, insurance);
        // The document type, description and contract partner value must all appear before editing
        // starts.
        ScreenHost.waitFor(() -> texts(details.getView()).containsAll(
                List.of("Contract", "Policy for the family car", "Safe Road Insurance")));

        details.getView().findViewById(R.id.fragment_document_detail_short_cut_edit).performClick();
        // The edit shortcut on the details opens the edit screen, and opened returns that
        // fragment.
        DocumentDetailEditFragment edit = (DocumentDetailEditFragment) opened(main, DocumentDetailEditFragment.class);
        ScreenHost.waitFor(() -> texts(edit.getView()).containsAll(List.of("Contract", "Safe Road Insurance")));
        // Recreation (a turn of the device) saves and restores the fields: each keeps its own value.
        SparseArray<Parcelable> state = new SparseArray<>();
        edit.getView().saveHierarchyState(state);
        edit.getView().restoreHierarchyState(state);
        // Hierarchy state is keyed by view id, so fields sharing an id would come back with one
        // value. The partner field keeping its text and Notes staying empty shows they do not
        // share one.
        assertEquals("Safe Road Insurance", field(edit.getView(), "Contract partner").getText().toString());
        assertEquals("", field(edit.getView(), "Notes").getText().toString());
        // The type row opens the type chooser.
        edit.getView().findViewById(R.id.layout_document_detail_attributes_type).performClick();
        ChooseDocumentTypeFragment types = (ChooseDocumentTypeFragment) opened(main, ChooseDocumentTypeFragment.class);
        ScreenHost.waitFor(() -> shows(types, "Invoice"));
        click(types.recyclerView, "Invoice");
        // Picking another type asks for confirmation in a dialog, which is accepted with its
        // positive button.
        ScreenHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The edit screen counts as back only once it is on top and shows a field of the new type.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == edit && field(edit.getView(), "Invoice number") != null);
        field(edit.getView(), "Invoice number").setText("INS-7");
        // The description field's hint comes from a string resource, so the field is looked up by
        // that text.
        field(edit.getView(), main.getString(R.string.DocumentDescription)).setText("Policy for the new car");
        edit.getView().findViewById(R.id.fragment_document_detail_edit_save).performClick();

        ScreenHost.waitFor(() -> ScreenHost.current(main) == details);
        // Reads the stored document back through the client, blocking until it arrives, to check
        // what the save sent.
        DocumentWithAttributes held = details.client.getDocumentDetails("doc-car-insurance").blockingGet();
        assertEquals("Invoice", held.getDocumentTypeName());
        assertEquals("Policy for the new car", held.getDocument().getTitle());
        // The first attribute of the saved document holds the value typed into the new type's
        // field.
        assertEquals("INS-7", held.getAttributes().get(0).getValue());
        // The details follow the new type: its value shows, the old type's does not.
        ScreenHost.waitFor(() -> texts(details.getView()).containsAll(List.of("Invoice", "Policy for the new car", "INS-7"))
                && !texts(details.getView()).contains("Safe Road Insurance"));
    }

    private static FolderContentFragment openInsurance(MainActivity main) throws Exception {
        // Selects the documents tab and opens the Insurance folder from its root.
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        FolderContentFragment insurance = ScreenHost.openFolder(main, root, "Insurance");
        ScreenHost.waitFor(() -> shows(insurance, "Car insurance policy"));
        // A document's row shows the day it was last changed.
        assertTrue(texts(insurance.getView()).contains("Modified 10.01.2025"));
        return insurance;
    }

    /** Taps the document in the folder, then the details action of its preview. */
    private static DocumentDetailFragment openDetails(MainActivity main, FolderContentFragment folder) throws Exception {
        click(folder.recyclerView, "Car insurance policy");
        // Waits until another screen has replaced the folder, because the details shortcut is
        // looked up on whichever screen is current.
        ScreenHost.waitFor(() -> ScreenHost.current(main) != folder);
        ScreenHost.current(main).getView().findViewById(R.id.fragment_document_preview_short_cut_open_details).performClick();
        return (DocumentDetailFragment) opened(main, DocumentDetailFragment.class);
    }

    /** The text field under the view whose hint is the text. */
    private static EditText field(View view, String hint) {
        // String.valueOf turns a missing hint into the text "null", so an unset hint does not
        // throw here.
        if (view instanceof TextInputLayout && hint.equals(String.valueOf(((TextInputLayout) view).getHint()))) {
            return ((TextInputLayout) view).getEditText();
        }
        // Searches the children depth first and returns the first match. It returns null when
        // nothing matches, which lets the wait for the new type's field keep retrying.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }
}
