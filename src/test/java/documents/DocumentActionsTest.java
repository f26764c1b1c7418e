/*
 * Robolectric tests of the detail sheet that each start MainActivity with a stored login and open
 * the "My documents" folder through myDocuments. A test opens a row's sheet with
 * ScreenHost.openSheet and taps one action view by id. It then polls twice: the server, through
 * the fragment's client and blockingGet inside waitFor, and the screen, for the sheet gone or the
 * list changed. Flows that open another screen (folder chooser, edit form, type chooser) wait with
 * opened, or for the top fragment to change, before using it.
 */
package documents;

import static org.junit.Assert.assertEquals;
import static screens.ScreenHost.click;
import static screens.ScreenHost.opened;
import static screens.ScreenHost.row;
import static screens.ScreenHost.sheet;
import static screens.ScreenHost.shows;

import android.app.Dialog;
import android.widget.Switch;
import android.widget.TextView;

import app.documents.ChooseDocumentTypeFragment;
import app.documents3.FolderContentFragment;
import app.recyclebin.RecycleBinFragment;
import de.galdaren.foxdox.folder.EditFolderFragment;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The actions of the detail sheet that a row's more button opens in the documents tab's "My
 * documents" folder, against the API replacement (demo account): a document moved to the recycle
 * bin or into another folder, a folder renamed and given another document type, an empty folder
 * deleted, a folder's favourite switched on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class DocumentActionsTest {
    @Rule public final ServerRule api = new ServerRule();

    /** Opens the documents tab's "My documents" folder, once the server holds the folder if one is named. */
    private static FolderContentFragment myDocuments(MainActivity main, String... newFolder) throws Exception {
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // Each named folder is created below fld-demo-root with type dt-general before the folder
        // is opened, so the list holds it from its first load; with no names the loop does
        // nothing.
        for (String name : newFolder) root.client.createFolder("fld-demo-root", name, "dt-general").blockingGet();
        // The row is found by the app's own string resource, so the text matches whatever language
        // the resources give.
        return ScreenHost.openFolder(main, root, main.getString(R.string.MyDocuments));
    }

    @Test
    public void deletedDocumentShowsInTheRecycleBin() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment folder = myDocuments(main);
        // The sheet is a dialog, so its action views are looked up in the dialog, not in the
        // folder's list.
        ScreenHost.openSheet(main, folder, "Notes").findViewById(R.id.fragment_document_detail_bottom_sheet_delete_layout).performClick();
        // The deletion must reach the server: its deleted-documents list has to contain Notes.
        ScreenHost.waitFor(() -> folder.client.getDeletedDocuments().blockingGet().stream().anyMatch(d -> d.getName().equals("Notes")));
        // The detail sheet must close and the row leave the folder's list.
        ScreenHost.waitFor(() -> sheet(main) == null && !shows(folder, "Notes"));

        // Selecting the tab again brings back the root screen, whose recycle bin row carries the
        // resource's name.
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        String recycleBin = main.getString(R.string.RecycleBin);
        ScreenHost.waitFor(() -> shows(root, recycleBin));
        click(root.recyclerView, recycleBin);
        RecycleBinFragment bin = (RecycleBinFragment) opened(main, RecycleBinFragment.class);
        ScreenHost.waitFor(() -> shows(bin, "Notes"));
    }

    @Test
    public void movedDocumentIsListedInTheChosenFolder() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment folder = myDocuments(main);
        ScreenHost.openSheet(main, folder, "Notes").findViewById(R.id.fragment_document_detail_bottom_sheet_move_layout).performClick();
        ChooseFolderFragment chooser = (ChooseFolderFragment) opened(main, ChooseFolderFragment.class);
        ScreenHost.waitFor(() -> shows(chooser, "Insurance"));
        click(chooser.recyclerView, "Insurance");
        // Tapping Insurance opens another screen, so the test waits for the top fragment to change
        // before looking for the choose button.
        ScreenHost.waitFor(() -> ScreenHost.current(main) != chooser);
        // The button is looked up in whatever fragment is now on top, so that screen must carry
        // the chooser's bottom bar.
        ScreenHost.current(main).requireView().findViewById(R.id.fragment_choose_folder_bottom_bar_choose).performClick();
        ScreenHost.waitFor(() -> folder.client.getDocumentList("fld-insurance").blockingGet().stream().anyMatch(d -> d.getName().equals("Notes")));
        // After the move the app must return to the very same folder fragment, and Notes must be
        // gone from it.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == folder && !shows(folder, "Notes"));
        // openFolder takes any FoxdoxListFragment, so it works from this folder's list as from the
        // root.
        FolderContentFragment insurance = ScreenHost.openFolder(main, folder, "Insurance");
        ScreenHost.waitFor(() -> shows(insurance, "Notes"));
    }

    @Test
    public void editedFolderIsRenamedWithAnotherTypeOnTheServerAndShown() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment folder = myDocuments(main);
        EditFolderFragment form = editInsurance(main, folder);
        TextView name = form.requireView().findViewById(R.id.fragment_create_folder_folder_name_input);
        // The form fills its fields after it opens, so the name is polled until it reads Insurance
        // before it is replaced.
        ScreenHost.waitFor(() -> name.getText().toString().equals("Insurance"));
        name.setText("Insurances");
        TextView type = form.requireView().findViewById(R.id.fragment_create_folder_document_type_input);
        // The type field must first show Contract, the folder's present type; tapping it opens the
        // type chooser.
        ScreenHost.waitFor(() -> type.getText().toString().equals("Contract"));
        type.performClick();
        ChooseDocumentTypeFragment types = (ChooseDocumentTypeFragment) opened(main, ChooseDocumentTypeFragment.class);
        ScreenHost.waitFor(() -> shows(types, "Invoice"));
        click(types.recyclerView, "Invoice");
        // The type chooser must close back onto the same form, with Invoice among the form's
        // texts.
        ScreenHost.waitFor(() -> ScreenHost.current(main) == form && ScreenHost.texts(form.requireView()).contains("Invoice"));
        // The save button, like the fields, carries an id of the create-folder layout.
        form.requireView().findViewById(R.id.fragment_create_folder_bottom_bar_create_folder).performClick();
        // Both changes must reach the server: a folder below fld-demo-root named Insurances whose
        // getProofSignature reads dt-invoice.
        ScreenHost.waitFor(() -> folder.client.getFolderList("fld-demo-root").blockingGet().stream()
                .anyMatch(f -> f.getName().equals("Insurances") && "dt-invoice".equals(f.getProofSignature())));
        ScreenHost.waitFor(() -> ScreenHost.current(main) == folder && shows(folder, "Insurances"));
    }

    @Test
    public void editFormStillShowsTheFolderAfterARotation() throws Exception {
        MainActivity main = ScreenHost.startMain();
        // The form is opened on the first activity and only then recreated.
        editInsurance(main, myDocuments(main));
        MainActivity rotated = ScreenHost.rotate();
        // opened looks in the recreated activity, whose restored form must again be on top.
        EditFolderFragment form = (EditFolderFragment) opened(rotated, EditFolderFragment.class);
        TextView name = form.requireView().findViewById(R.id.fragment_create_folder_folder_name_input);
        ScreenHost.waitFor(() -> name.getText().toString().equals("Insurance"));
    }

    /** Opens the Insurance folder's edit form from its detail sheet. */
    private static EditFolderFragment editInsurance(MainActivity main, FolderContentFragment folder) throws Exception {
        Dialog sheet = ScreenHost.openSheet(main, folder, "Insurance");
        sheet.findViewById(R.id.fragment_document_detail_bottom_sheet_info).performClick(); // a folder's header opens no details
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper ran
        sheet.findViewById(R.id.fragment_document_detail_bottom_sheet_edit_layout).performClick();
        return (EditFolderFragment) opened(main, EditFolderFragment.class);
    }

    @Test
    public void deletedEmptyFolderIsGone() throws Exception {
        MainActivity main = ScreenHost.startMain();
        // Warranty is created just before the folder opens and holds nothing, so the delete below
        // is the one for an empty folder.
        FolderContentFragment folder = myDocuments(main, "Warranty");
        ScreenHost.openSheet(main, folder, "Warranty").findViewById(R.id.fragment_document_detail_bottom_sheet_delete_layout).performClick();
        // The server must no longer list a folder of that name below fld-demo-root.
        ScreenHost.waitFor(() -> folder.client.getFolderList("fld-demo-root").blockingGet().stream().noneMatch(f -> f.getName().equals("Warranty")));
        ScreenHost.waitFor(() -> sheet(main) == null && !shows(folder, "Warranty"));
    }

    @Test
    public void favouriteIsSwitchedOnAndOff() throws Exception {
        MainActivity main = ScreenHost.startMain();
        FolderContentFragment folder = myDocuments(main);
        // Insurance is switched on and Taxes off, in this order, with the same steps.
        for (String name : new String[] {"Insurance", "Taxes"}) {
            Dialog dialog = ScreenHost.openSheet(main, folder, name);
            Switch favourite = dialog.findViewById(R.id.fragment_document_detail_bottom_sheet_favorite_layout_switch);
            boolean was = name.equals("Taxes"); // the seed's favourite
            // The switch must first show the seeded state.
            assertEquals(was, favourite.isChecked());
            // The tap goes to the whole favourite row, not to the switch itself.
            dialog.findViewById(R.id.fragment_document_detail_bottom_sheet_favorite_layout).performClick();
            // Taxes expects the removal message and Insurance the added one.
            String message = main.getString(was ? R.string.FavoriteRemoved : R.string.FavoriteAdded);
            // The message is looked for among the texts of the sheet's own window, polled until it
            // shows.
            ScreenHost.waitFor(() -> ScreenHost.texts(dialog.getWindow().getDecorView()).contains(message));
            assertEquals(!was, favourite.isChecked());
            // The server's favourite list must now agree with the switch.
            assertEquals(!was, folder.client.getFavoriteFolders().blockingGet().stream().anyMatch(f -> f.getName().equals(name)));
            dialog.dismiss();
            // ScreenHost.sheet returns the first detail sheet it finds, so the next openSheet
            // could get this one if the test did not wait for it to be gone.
            ScreenHost.waitFor(() -> sheet(main) == null);
        }
    }
}
