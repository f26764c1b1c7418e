package de.galdaren.foxdox.tac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import apiserver.ApiServer;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import preferences.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The terms screen the repository opens when the server reports terms not accepted: it shows the
 * server's terms text, and accepting leads on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TACActivityTest {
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

    @Test
    public void showsServerTermsAndAcceptLeadsToMain() throws Exception {
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
        preferences.putString("Username", "demo");
        preferences.putString("Password", "demo-pass-1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TACActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TACActivity activity = Robolectric.buildActivity(TACActivity.class, intent).setup().get();
        TACFragment fragment = (TACFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_view);

        ShadowWebView webView = shadowOf(fragment.webView);
        for (int i = 0; i < 400 && webView.getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("of the local stand-in server."));

        activity.findViewById(R.id.fragment_tac_accept).performClick();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
