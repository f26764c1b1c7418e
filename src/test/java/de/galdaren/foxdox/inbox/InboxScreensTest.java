/*
 * Opens the inbox tab through ScreenHost, waits until the adapter holds three messages, and lays
 * out the RecyclerView so its rows exist for text lookups. Server state is checked by calling the
 * fragment's client directly and blocking on the result; screen state is checked through row texts
 * and the title typeface. Both selection tests use one helper. It long-presses each named row,
 * waits for the fragment's selected count and the action bar's count text, then calls
 * onOptionsItemSelected with a fake menu item that carries the action id.
 */
package de.galdaren.foxdox.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import screens.ServerRule;
import app.message.Message;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The inbox tab against the API replacement: the list shows the account's messages, and opening an
 * unread one marks it read on the server; messages selected by a long press are marked read or deleted
 * from the selection's action bar (its taps go to the list's onOptionsItemSelected).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class InboxScreensTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void listShowsTheMessagesAndOpeningOneMarksItRead() throws Exception {
        InboxListFragment inbox = (InboxListFragment) ScreenHost.selectTab(ScreenHost.startMain(), NavigationTab.INBOX);
        RecyclerView list = inbox.recyclerView;
        // The list fills asynchronously, so the count of three is polled before any row is used.
        ScreenHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView has no child rows before a layout pass, and the text search below would
        // find nothing.
        ScreenHost.layout(list);
        assertTrue(ScreenHost.texts(list).contains("New bill for March"));

        // Stays null if no laid-out row shows that subject, and the click then throws.
        View unread = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenHost.texts(list.getChildAt(i)).contains("Your tax notice 2025")) unread = list.getChildAt(i);
        }
        unread.performClick();

        ScreenHost.waitFor(() -> {
            // Asks the server on every poll, so the wait ends only once the read flag is stored
            // there, not just in the local list.
            for (Message message : inbox.client.getInboxMessages().blockingGet()) {
                if (message.getId().equals("msg-tax")) return message.isRead();
            }
            // Reached when the server returns no message with that id; the wait keeps polling and
            // finally fails.
            return false;
        });
    }

    /** Selects the messages with a long press on their rows (the action bar counts them) and taps the action bar's item. */
    private static InboxListFragment selectAndTap(int action, String... subjects) throws Exception {
        InboxListFragment inbox = (InboxListFragment) ScreenHost.selectTab(ScreenHost.startMain(), NavigationTab.INBOX);
        ScreenHost.waitFor(() -> inbox.recyclerView.getAdapter().getItemCount() == 3);
        for (String subject : subjects) {
            // Layout is repeated before each long press so the row lookup sees the current
            // children after the previous selection.
            ScreenHost.layout(inbox.recyclerView);
            ScreenHost.row(inbox.recyclerView, subject).performLongClick();
        }
        // The count must equal the number of subjects, so each subject has to name a different
        // row.
        ScreenHost.waitFor(() -> inbox.getSelectedCount() == subjects.length);
        View actionBar = inbox.requireActivity().getWindow().getDecorView();
        ScreenHost.layout(actionBar);
        // The Selected string is formatted with the count, for example 2 for two subjects, and
        // must appear somewhere in the window.
        assertTrue(ScreenHost.texts(actionBar).contains(inbox.getString(R.string.Selected, subjects.length)));
        // The fake item is not tapped in the action bar; it only carries the id that
        // onOptionsItemSelected acts on.
        inbox.onOptionsItemSelected(new RoboMenuItem(action));
        return inbox;
    }

    @Test
    public void selectedMessagesAreDeleted() throws Exception {
        InboxListFragment inbox = selectAndTap(R.id.menu_action_mode_delete, "Welcome", "New bill for March");
        // Deleting two of the three messages leaves one row, and the server's list is checked to
        // hold one message too.
        ScreenHost.waitFor(() -> inbox.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(1, inbox.client.getInboxMessages().blockingGet().size());
        assertTrue(ScreenHost.shows(inbox, "Your tax notice 2025"));
    }

    @Test
    public void selectedMessagesAreMarkedRead() throws Exception {
        InboxListFragment inbox = selectAndTap(R.id.menu_action_mode_mark_as_read, "Your tax notice 2025", "New bill for March");
        // Zero unread on the server covers both selected messages; Welcome was not selected, so it
        // must already count as read.
        ScreenHost.waitFor(() -> inbox.client.getUnreadMessageCount().blockingGet() == 0);
        ScreenHost.waitFor(() -> {
            ScreenHost.layout(inbox.recyclerView);
            // A normal title typeface marks a row as read; the layout inside the poll picks up
            // rows that were bound again.
            return ((TextView) ScreenHost.row(inbox.recyclerView, "New bill for March").findViewById(R.id.row_inbox_list_title)).getTypeface().getStyle() == Typeface.NORMAL;
        });
    }
}
