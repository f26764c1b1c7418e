package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import preferences.PreferenceStore;
import settings.SettingsFragment;
import tabs.NavigationTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The profile tab of MainActivity shows the account the server holds; its settings row opens the
 * settings, where the lock-screen switch stores the lock setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("foxdox.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void profileTabShowsServerAccountAndSettingsStoreTheLock() throws Exception {
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
        preferences.putString("Username", "demo");
        preferences.putString("Password", "demo-pass-1");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        ((android.view.ViewGroup) activity.findViewById(R.id.bottom_navigation_view))
                .getChildAt(NavigationTab.PROFILE.ordinal()).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof ProfileFragment);
        waitFor(() -> "Dana Demo".equals(((TextView) activity.findViewById(R.id.fragment_profile_full_name)).getText().toString()));
        assertEquals("demo@example.org", ((TextView) activity.findViewById(R.id.fragment_profile_email)).getText().toString());

        activity.findViewById(R.id.fragment_profile_settings_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof SettingsFragment);

        activity.findViewById(R.id.fragment_settings_lockscreen_switch).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preferences.getBoolean("IsLockScreenEnabled", false));
    }
}
