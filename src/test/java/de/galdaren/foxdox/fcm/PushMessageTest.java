/*
 * Builds remote messages from a Bundle holding the notification title and body keys plus type, id,
 * badge and collapse_key data, and hands them to the service's onMessageReceived. Shown
 * notifications are read back from the shadow notification manager, and each content
 * PendingIntent's saved intent is read from its shadow. For a tap, the login is stored first and
 * StartActivity is built with the saved intent. The assertions then inspect the activity
 * StartActivity starts next, and for a document push that intent is used in turn to build
 * MainActivity.
 */
package de.galdaren.foxdox.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import com.google.firebase.messaging.RemoteMessage;

import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import screens.ScreenHost;
import screens.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pushes handed to the app's messaging service as the system hands them: each posts a notification
 * whose tap starts StartActivity with the push's data; with the demo login stored, a push that
 * anna granted access to a document opens its preview, a new inbox message opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class PushMessageTest {
    @Rule public final ServerRule api = new ServerRule();

    /** Delivers the push to the service and returns the intent its notification starts when tapped. */
    private static Intent tapNotification(String title, String type, String id) {
        // get(0) is the oldest notification shown in the test, so this helper relies on being the
        // test's first delivery; it passes no collapse key.
        Notification notification = deliver(title, type, id, null).get(0);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tapped.getComponent().getClassName());
        // Stored before StartActivity is built, so its setup runs with a login present.
        ScreenHost.storeLogin();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapped).setup().get();
        // Null if StartActivity started nothing; the callers would then fail when they read the
        // intent.
        return shadowOf(start).getNextStartedActivity();
    }

    /** Hands one push to the service and returns the notifications shown so far. */
    private static List<Notification> deliver(String title, String type, String id, String collapseKey) {
        Bundle data = new Bundle();
        data.putString("gcm.notification.title", title);
        data.putString("gcm.notification.body", "Tap to open");
        data.putString("type", type);
        data.putString("id", id);
        data.putString("badge", "1");
        // Bundle accepts null here, which lets the helper deliver a push with no collapse key.
        data.putString("collapse_key", collapseKey);
        // A new service instance is built for each push; the notification manager keeps the shown
        // notifications across these calls.
        Robolectric.buildService(FoxdoxFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The list holds every notification posted so far in the test, not only the one from this
        // push.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void eachNonCollapsingPushKeepsItsOwnTap() {
        // Two pushes with different ids and the same do_not_collapse key must both stay shown,
        // each with its own tap.
        deliver("Access granted", "1", "doc-anna-direct", "do_not_collapse");
        List<Notification> shown = deliver("New message", "2", "msg-new", "do_not_collapse");
        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            // Each notification is matched to its push by title because the test does not rely on
            // the order of the list.
            String expected = "New message".equals(notification.extras.getString(Notification.EXTRA_TITLE)) ? "msg-new" : "doc-anna-direct";
            // Neither pending intent may have been canceled when the other push was shown.
            assertFalse(shadowOf(notification.contentIntent).isCanceled());
            assertEquals(expected, shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("id"));
        }
    }

    @Test
    public void accessGrantedOpensTheDocumentsPreview() throws Exception {
        Intent next = tapNotification("Access granted", "1", "doc-anna-direct");
        // The document id travels from the tap to MainActivity in this extra.
        assertEquals("doc-anna-direct", next.getStringExtra("OpenDocumentPreviewId"));
        // ScreenHost.opened then checks that MainActivity, built with that intent, shows the
        // preview fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ScreenHost.opened(main, DocumentPreviewFragment.class);
    }

    @Test
    public void newInboxMessageOpensMainActivity() throws Exception {
        Intent next = tapNotification("New message", "2", "msg-new");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A message push names no document, so no preview id is passed on.
        assertNull(next.getStringExtra("OpenDocumentPreviewId"));
    }
}
