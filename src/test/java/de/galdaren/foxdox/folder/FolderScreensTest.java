package de.galdaren.foxdox.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashMap;
import java.util.Map;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import documents.RootDocumentFragment;
import folders.Folder2;
import screens.ScreenHost;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The new-folder form from the upload sheet of MainActivity against the API replacement: a name is
 * required, a created folder is stored on the server under the account's root, the form's parent
 * chooser lists it, and a folder chosen there becomes the parent of the next one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class FolderScreensTest {
    @Rule public final ServerRule api = new ServerRule();

    /** Taps the upload tab and the sheet's new-folder row; returns the form once it shows its parent and type. */
    private static CreateFolderFragment openNewFolderForm(MainActivity main) throws Exception {
        ScreenHost.selectTab(main, NavigationTab.UPLOAD);
        // Selecting the upload tab shows the upload sheet as the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_upload_new_folder_layout).performClick();
        CreateFolderFragment form = (CreateFolderFragment) ScreenHost.current(main);
        // Parent and type are filled in asynchronously. Submitting earlier would not use the
        // default parent.
        ScreenHost.waitFor(() -> form.parentFolderInput.length() > 0 && form.documentTypeInput.length() > 0);
        return form;
    }

    /** The server's subfolders of the folder: name to id. */
    private static Map<String, String> children(CreateFolderFragment form, String folderId) {
        Map<String, String> ids = new HashMap<>();
        // blockingGet asks the server through the form's client, so the checks see stored folders,
        // not the screen.
        for (Folder2 folder : form.client.getFolderList(folderId).blockingGet()) ids.put(folder.getName(), folder.getId());
        return ids;
    }

    @Test
    public void createdFolderIsStoredUnderTheRootAndChosenAsParentInTheChooser() throws Exception {
        MainActivity main = ScreenHost.startMain();
        CreateFolderFragment form = openNewFolderForm(main);
        assertEquals(main.getString(R.string.MyDocuments), form.parentFolderInput.getText().toString());
        assertEquals(main.getString(R.string.NewFolder), String.valueOf(main.getSupportActionBar().getTitle()));

        form.requireView().findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        // An empty name only shows the error; the server check below proves nothing was created.
        assertEquals(main.getString(R.string.InputRequired), String.valueOf(form.inputLayout.getError()));
        assertFalse(children(form, "fld-demo-root").containsKey("Warranty"));

        form.input.setText("Warranty");
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        form.requireView().findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        ScreenHost.waitFor(() -> children(form, "fld-demo-root").containsKey("Warranty"));
        // A successful create returns to the root document list.
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof RootDocumentFragment);

        CreateFolderFragment next = openNewFolderForm(main);
        next.parentFolderInput.performClick();
        ChooseFolderFragment chooser = (ChooseFolderFragment) ScreenHost.current(main);
        ScreenHost.waitFor(() -> ScreenHost.shows(chooser, "Warranty"));
        // Tapping a folder in the chooser descends into it with a new chooser, whose subtitle is
        // the folder's name.
        ScreenHost.click(chooser.recyclerView, "Warranty");
        ChooseFolderFragment warranty = (ChooseFolderFragment) ScreenHost.current(main);
        assertEquals("Warranty", String.valueOf(main.getSupportActionBar().getSubtitle()));
        warranty.requireView().findViewById(R.id.fragment_choose_folder_bottom_bar_choose).performClick();
        // Choosing returns to the same form instance with the chosen folder as its parent.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == next && "Warranty".equals(next.parentFolderInput.getText().toString()));

        next.input.setText("Receipts");
        next.requireView().findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        // The server assigns folder ids, so the Warranty id is read back to check that Receipts
        // landed under it and not under the root.
        String warrantyId = children(next, "fld-demo-root").get("Warranty");
        ScreenHost.waitFor(() -> children(next, warrantyId).containsKey("Receipts"));
    }
}
