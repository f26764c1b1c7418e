/*
 * Logs in as an account that has not accepted the terms, then follows the activity chain.
 * TACActivity starts first; its fragment's web view must show the server's terms text, and the
 * action bar must show the AcceptTAC title. Pressing accept must then start MainActivity, and the
 * full name read through the fragment's client is checked. The started helper drains the
 * application's queue of started activities until one of the wanted class turns up.
 */
package de.galdaren.foxdox.tac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.login.LoginFragment;
import screens.ScreenHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * The terms screen the repository opens when a login's account has not accepted the terms: it
 * shows the server's terms text, and accepting stores the acceptance and leads on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class TACActivityTest {
    @Rule public final ServerRule api = new ServerRule();

    /** The next activity started (from any context) whose class is the given one. */
    private static Intent started(ShadowApplication app, Class<?> activity) throws Exception {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        ScreenHost.waitFor(() -> {
            // Pulls started intents one at a time and discards those of other classes; the loop
            // stops at the first match, leaving any later intents in the queue.
            for (Intent next = app.getNextStartedActivity(); next != null && found[0] == null; next = app.getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(activity.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void loginWithTermsNotAcceptedShowsServerTermsAndAcceptLeadsToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The application's shadow records activities started from any context, not only from
        // StartActivity.
        ShadowApplication app = shadowOf(start.getApplication());
        LoginFragment login = (LoginFragment) start.getSupportFragmentManager().findFragmentById(R.id.content_view);
        login.loginNameEditText.setText("tess");
        login.passwordEditText.setText("tess-pass-4");
        login.loginButton.performClick();

        // TACActivity is built from the intent the login started, so it gets the same extras.
        TACActivity activity = Robolectric.buildActivity(TACActivity.class, started(app, TACActivity.class)).setup().get();
        TACFragment fragment = (TACFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_view);
        ShadowWebView webView = shadowOf(fragment.webView);
        // The terms arrive asynchronously, so the test waits until the web view has received data
        // through loadDataWithBaseURL.
        ScreenHost.waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        assertTrue(webView.getLastLoadDataWithBaseURL().data.contains("These are the terms of the local stand-in server."));
        assertEquals(activity.getString(R.string.AcceptTAC), String.valueOf(activity.getSupportActionBar().getTitle()));

        activity.findViewById(R.id.fragment_tac_accept).performClick();
        // Returns only once MainActivity has been started, so accepting led on past the terms
        // screen.
        started(app, MainActivity.class);
        // blockingGet waits for the profile to come back from the client.
        assertEquals("Tess Terms", fragment.client.getProfileSnapshot().blockingGet().getFullName());
    }
}
