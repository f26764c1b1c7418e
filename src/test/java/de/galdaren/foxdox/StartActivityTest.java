/*
 * Starts StartActivity through Robolectric with and without credentials in PreferenceStore and
 * checks which screen results. It also checks MainActivity's status banner against the message the
 * rule's server provides. The session tests read the fragment manager and the shadow's
 * started-activity queue.
 */
package de.galdaren.foxdox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.login.LoginFragment;
import documents.RootDocumentFragment;
import screens.ScreenHost;
import tabs.NavigationTab;
import preferences.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The two ways StartActivity starts, through MainApplication as the manifest names it: with no
 * stored session it shows the login screen; with one it hands over to MainActivity and finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartActivityTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void startsWithLoginScreenWhenNoSessionIsStored() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Idling the main looper runs any posted fragment transaction before the shown fragment is
        // looked up.
        ShadowLooper.idleMainLooper();

        StartActivity activity = controller.get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
        assertTrue(shown instanceof LoginFragment);
        assertTrue(!activity.isFinishing());
        // No started activity and no finishing together show that StartActivity stays on the login
        // screen without handing over.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedSessionOpensMainActivity() {
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
        // Both values are written before the activity is built, because the handover is decided
        // during setup.
        preferences.putString("Username", "demo");
        preferences.putString("Password", "demo-pass-1");

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("AlreadyLoggedIn", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBannerShowsTheServersMessageAndNoneWithoutOne() throws Exception {
        TextView banner = ScreenHost.startMain().findViewById(R.id.status_message_text);
        // The banner is filled asynchronously from the server's answer, so the test waits for it
        // to become visible before reading its text.
        ScreenHost.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Local test server", banner.getText().toString());

        // With the message removed, a fresh MainActivity is started, so the banner state comes
        // from a new request.
        api.server.clearStatusMessage();
        MainActivity main = ScreenHost.startMain();
        RootDocumentFragment root = (RootDocumentFragment) ScreenHost.selectTab(main, NavigationTab.DOCUMENT);
        // Seeing the document list proves that the app has talked to the server. A banner that
        // stays GONE has no event to wait for, so the test then sleeps 500 ms and idles the looper
        // to let a late status result post before checking.
        ScreenHost.waitFor(() -> ScreenHost.shows(root, "Insurance"));
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.<View>findViewById(R.id.status_message_text).getVisibility());
    }
}
