package de.galdaren.foxdox.inbox;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import screens.ServerRule;
import app.message.Message;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The inbox tab against the API replacement: the list shows the account's messages, and opening an
 * unread one marks it read on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class InboxScreensTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void listShowsTheMessagesAndOpeningOneMarksItRead() throws Exception {
        InboxListFragment inbox = (InboxListFragment) ScreenHost.selectTab(ScreenHost.startMain(), NavigationTab.INBOX);
        RecyclerView list = inbox.recyclerView;
        ScreenHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        ScreenHost.layout(list);
        assertTrue(ScreenHost.texts(list).contains("New bill for March"));

        View unread = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenHost.texts(list.getChildAt(i)).contains("Your tax notice 2025")) unread = list.getChildAt(i);
        }
        unread.performClick();

        ScreenHost.waitFor(() -> {
            for (Message message : inbox.client.getInboxMessages().blockingGet()) {
                if (message.getId().equals("msg-tax")) return message.isRead();
            }
            return false;
        });
    }
}
