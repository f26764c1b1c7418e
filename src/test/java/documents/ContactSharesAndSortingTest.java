/*
 * Robolectric tests that drive MainActivity through the documents tab with ScreenHost's helpers,
 * which run the main looper and poll a condition until it holds, failing after 400 tries 25 ms
 * apart. Each test starts the activity with a stored login, selects the tab, waits for rows by
 * their text, taps them and waits for the next fragment on top. The sorting tests first move the
 * root's documents into one folder through the screen's own client. They then tap the sort row to
 * open the sheet, pick an option and read the list's order back from the laid-out rows, filtered
 * to the three moved names.
 */
package documents;

import static org.junit.Assert.assertTrue;
import static screens.ScreenHost.click;
import static screens.ScreenHost.opened;
import static screens.ScreenHost.shows;
import static screens.ScreenHost.texts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.document2.LocalDocument;
import app.documents3.FolderContentFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import lists.SortingBottomSheetFragment;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;
import ui.documents.DocumentListFragment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The documents root's contact and system folder rows, a contact's shares opened from it, and the
 * sorting sheet opened from a folder's sort row, which keeps the list's order through a rotation (demo
 * account against the API replacement).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class ContactSharesAndSortingTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void rootShowsTheContactAndSystemFolderNames() throws Exception {
        MainActivity main = ScreenHost.startMain();
        // selectTab idles the main looper and returns whatever is visible on top, so this cast
        // throws a ClassCastException if the tab shows another fragment.
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // The rows arrive from a server call on another thread, so the test polls for the
        // contact's row before checking the others at once.
        ScreenHost.waitFor(() -> shows(root, "Anna Example"));
        for (String name : new String[] {"Anna Example", main.getString(R.string.RecycleBin),
                main.getString(R.string.OfflineDocuments), main.getString(R.string.AuditProofDocuments)}) {
            // seen goes further than shows: the text must sit in a TextView that isShown, not only
            // be among the list's texts, and the name given to assertTrue tells which row is
            // missing.
            assertTrue(name, seen(root.recyclerView, name));
        }
    }

    @Test
    public void aContactsSharedFoldersAndDocumentsListAndOpen() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        ScreenHost.waitFor(() -> shows(root, "Anna Example"));

        click(root.recyclerView, "Anna Example");
        DocumentListFragment anna = (DocumentListFragment) opened(main, DocumentListFragment.class);
        ScreenHost.waitFor(() -> shows(anna, "For Dana") && shows(anna, "Flat keys handover"));

        click(anna.recyclerView, "For Dana");
        // The shared folder opens in another DocumentListFragment, so opened alone would return
        // the contact's list at once; waiting for the top fragment to change first makes it pick
        // up the new one.
        ScreenHost.waitFor(() -> ScreenHost.current(main) != anna);
        DocumentListFragment shared = (DocumentListFragment) opened(main, DocumentListFragment.class);
        ScreenHost.waitFor(() -> shows(shared, "Receipts") && shows(shared, "Holiday plan"));

        click(shared.recyclerView, "Holiday plan");
        // The result is unused: opened itself asserts, through waitFor, that a preview fragment
        // comes on top.
        opened(main, DocumentPreviewFragment.class);
    }

    @Test
    public void theSortRowsSheetOrdersAFolderAndTheOrderStays() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        ScreenHost.waitFor(() -> shows(root, "Insurance"));
        // Insurance gets two more documents: Car insurance policy, Notes, Passport scan.
        for (LocalDocument document : root.client.getDocumentList("fld-demo-root").blockingGet()) {
            // blockingGet makes each move finish on the server before the next one and before the
            // folder is opened.
            root.client.moveDocument(document, "fld-insurance").blockingGet();
        }

        // openInsurance also waits until all three documents are listed, so the sort below works
        // on the whole set.
        FolderContentFragment insurance = openInsurance(main, root);
        sort(main, insurance, "Name (Ascending)", "Descending");
        // Descending by name puts P before N before C: Passport scan, Notes, Car insurance policy.
        ScreenHost.waitFor(() -> order(insurance).equals(List.of("Passport scan", "Notes", "Car insurance policy")));

        main.onBackPressed();
        // Going back to the root and opening the folder again checks that the chosen order is
        // still applied when the folder is shown anew.
        FolderContentFragment again = openInsurance(main, (RootDocumentFragment) opened(main, RootDocumentFragment.class));
        ScreenHost.waitFor(() -> order(again).equals(List.of("Passport scan", "Notes", "Car insurance policy")));
        // The sort row now reads "Name (Descending)"; choosing Ascending turns the order back to
        // C, N, P.
        sort(main, again, "Name (Descending)", "Ascending");
        ScreenHost.waitFor(() -> order(again).equals(List.of("Car insurance policy", "Notes", "Passport scan")));

        // The sheet's orders carry the names the sort row gives them.
        View sheet = openSorting(main, again, "Name (Ascending)");
        // The Name option is cast to CompoundButton, so it must be a checkable view, and it is
        // checked because the list is sorted by name.
        assertTrue(((CompoundButton) find(sheet, "Name")).isChecked() && find(sheet, "Modified") != null);
        find(sheet, "Created").performClick();
        // Created replaces the field but keeps the ascending direction chosen before, so the row
        // then reads "Created (Ascending)".
        ScreenHost.waitFor(() -> shows(again, "Created (Ascending)"));
    }

    @Test
    public void theSortingSheetStillShowsTheListsOrderAfterARotation() throws Exception {
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        FolderContentFragment insurance = ScreenHost.openFolder(main, root, "Insurance");
        find(openSorting(main, insurance, "Name (Ascending)"), "Created").performClick();
        // The sheet is opened a second time and left open, so the recreated activity has one to
        // restore.
        openSorting(main, insurance, "Created (Ascending)");

        MainActivity rotated = ScreenHost.rotate();
        // The sheet is looked up in the recreated activity's fragment manager, since the restored
        // fragment belongs to it.
        ScreenHost.waitFor(() -> sheet(rotated) != null && sheet(rotated).getView() != null);
        assertTrue(((CompoundButton) find(sheet(rotated).getView(), "Created")).isChecked());
    }

    private static FolderContentFragment openInsurance(MainActivity main, RootDocumentFragment root) throws Exception {
        FolderContentFragment insurance = ScreenHost.openFolder(main, root, "Insurance");
        // Waits until order finds all three moved documents among the rows.
        ScreenHost.waitFor(() -> order(insurance).size() == 3);
        return insurance;
    }

    /** Taps the list's sort row, which shows the order, and the sheet's direction with the label. */
    private static void sort(MainActivity main, FolderContentFragment list, String sortRow, String direction) throws Exception {
        ((View) find(openSorting(main, list, sortRow), direction).getParent()).performClick();
    }

    /** Taps the list's sort row, once it shows this order, and returns the sorting sheet's view. */
    private static View openSorting(MainActivity main, FolderContentFragment list, String sortRow) throws Exception {
        ScreenHost.waitFor(() -> shows(list, sortRow));
        // click finds the row by its text among the RecyclerView's current children and throws an
        // AssertionError if none shows it.
        click(list.recyclerView, sortRow);
        // The sheet's view exists only once its transaction has run, so both the fragment and
        // getView are polled.
        ScreenHost.waitFor(() -> sheet(main) != null && sheet(main).getView() != null);
        return sheet(main).getView();
    }

    private static SortingBottomSheetFragment sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // isAdded skips a sheet fragment that is still listed but no longer added; the first
            // added one wins, and null means no sheet is open.
            if (fragment instanceof SortingBottomSheetFragment && fragment.isAdded()) return (SortingBottomSheetFragment) fragment;
        }
        return null;
    }

    /** The documents the folder lists, in the order it lists them. */
    private static List<String> order(FolderContentFragment list) {
        // Without a measure and layout at 1080 by 1920 the RecyclerView creates no rows, and texts
        // would find nothing.
        ScreenHost.layout(list.recyclerView);
        // Only the three document names are kept, in row order; distinct keeps each first
        // occurrence, so texts [Notes, Notes, Passport scan] give [Notes, Passport scan].
        return texts(list.recyclerView).stream().filter(List.of("Car insurance policy", "Notes", "Passport scan")::contains)
                .distinct().collect(Collectors.toList());
    }

    /** Whether the laid-out list shows the text in a view that can be seen. */
    private static boolean seen(RecyclerView list, String text) {
        ScreenHost.layout(list);
        return find(list, text) != null;
    }

    /** A TextView under the view that shows the text and is shown (it and its parents visible). */
    private static TextView find(View view, String text) {
        // The view itself is checked before its children: depth-first, children in index order,
        // and the first match is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return (TextView) view;
        // The loop condition doubles as the ViewGroup test: for a plain view it runs zero times
        // and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
