package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.info.InfoFragment;
import de.galdaren.foxdox.settings.TrackingSettingsFragment;
import de.galdaren.foxdox.webview.AngularWebViewFragment;
import preferences.PreferenceStore;
import screens.ScreenHost;
import settings.SettingsFragment;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile tab of MainActivity shows the account the server holds, its used disk space and the
 * app's version under the screen's title; its info row opens the info page, its subscriptions row
 * the subscription page and its chat row the chat in a custom tab; its settings row opens the
 * settings, where the lock-screen switch stores the lock setting and the tracking row opens the
 * tracking switch, which stores its choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class ProfileScreenTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void profileTabShowsServerAccountAndSettingsStoreTheLock() throws Exception {
        MainActivity main = ScreenHost.startMain();
        View profile = ScreenHost.selectTab(main, NavigationTab.PROFILE).requireView();
        // The profile loads from the server on another thread, so the test waits for the name.
        ScreenHost.waitFor(() -> ScreenHost.texts(profile).contains("Dana Demo"));
        assertTrue(ScreenHost.texts(profile).contains("demo@example.org"));
        assertTrue(ScreenHost.texts(profile).contains("Premium"));
        // The space the server counts for the demo account's files (2224 bytes) of its 100 MB.
        assertTrue(ScreenHost.texts(profile).contains("2.2 KB of 100.0 MB used"));
        assertTrue(ScreenHost.texts(profile).contains("Version 2.0.0"));
        // The action bar title must be the profile's own title.
        assertEquals(main.getString(R.string.MenuProfile), String.valueOf(main.getSupportActionBar().getTitle()));

        profile.findViewById(R.id.fragment_profile_info_layout).performClick();
        View info = ((InfoFragment) ScreenHost.current(main)).requireView();
        assertTrue(ScreenHost.texts(info).contains(main.getString(R.string.Imprint)));
        assertEquals(main.getString(R.string.Information), String.valueOf(main.getSupportActionBar().getTitle()));
        main.onBackPressed();
        // Back pops the info page, and the profile returns only after the looper runs.
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof ProfileFragment);

        View shown = ScreenHost.current(main).requireView();
        // The tappable row is the parent of the text view.
        View subscriptions = (View) shown.findViewById(R.id.fragment_profile_add_subscriptions_text).getParent();
        View chat = (View) shown.findViewById(R.id.fragment_profile_chat_text).getParent();
        // Both rows must be visible for this account before they are tapped.
        assertTrue(subscriptions.isShown());
        assertTrue(chat.isShown());
        subscriptions.performClick();
        assertTrue(ScreenHost.current(main) instanceof AngularWebViewFragment);
        main.onBackPressed();
        ScreenHost.waitFor(() -> ScreenHost.current(main) instanceof ProfileFragment);
        chat.performClick();
        // The chat starts an activity; getNextStartedActivity takes that intent off the queue and
        // reads its data uri.
        assertEquals("https://content.vendor.example/chat-funktion", shadowOf(main).getNextStartedActivity().getDataString());

        profile.findViewById(R.id.fragment_profile_settings_layout).performClick();
        View settings = ((SettingsFragment) ScreenHost.current(main)).requireView();
        settings.findViewById(R.id.fragment_settings_lockscreen_switch).performClick();
        // Lets the switch's change run before the stored value is read.
        ShadowLooper.idleMainLooper();
        // The default is false, so only a stored true passes.
        assertTrue(new PreferenceStore(main).getBoolean("IsLockScreenEnabled", false));

        settings.findViewById(R.id.fragment_settings_tracking).performClick();
        View tracking = ((TrackingSettingsFragment) ScreenHost.current(main)).requireView();
        tracking.findViewById(R.id.fragment_tacking_settings_switch).performClick();
        assertTrue(new PreferenceStore(main).getBoolean("IsTrackingEnabled", false));
    }
}
