/*
 * Drives a registration from the login screen to a logged-in profile. The register link puts the
 * registration page into the account web view. The test posts the form itself, checks that the web
 * view's client keeps the redirect target, goes back and logs in with the new credentials. It then
 * expects MainActivity to start and the profile tab to show the full name built from the posted
 * first and last names.
 */
package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.webview.AccountWebFragment;
import tabs.NavigationTab;
import screens.ScreenHost;
import screens.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login screen's register link opens the API replacement's registration page in the account web
 * view. The form is submitted here as the web view would (Robolectric's web view loads nothing); the
 * success page it redirects to stays in the web view; closed, the new account logs in and its profile shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class RegistrationTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void registeredAccountLogsIn() throws Exception {
        // setup() takes the activity through create, start and resume, so the login fragment is in
        // place before the click.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.fragment_login_register).performClick();
        // Runs the queued main-thread work, which commits the fragment transaction, so the account
        // web fragment is found in the content view.
        ShadowLooper.idleMainLooper();
        WebView webView = ((AccountWebFragment) start.getSupportFragmentManager().findFragmentById(R.id.content_view)).webView;
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page.endsWith("/account/register"));

        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // With redirects off, the 302 and its Location header reach the test instead of being
        // followed.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write("username=rita&email=rita%40example.org&firstName=Rita&lastName=Register&password=rita-pass-5&acceptTac=true".getBytes(StandardCharsets.UTF_8));
        assertEquals(302, post.getResponseCode());
        // Location may be relative, so it is resolved against the registration page's URL to get a
        // full address for the client.
        String success = new URL(new URL(page), post.getHeaderField("Location")).toString();
        // false means the web view's client does not take the URL over, so the success page stays
        // in the web view.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, success));

        start.onBackPressed();
        ShadowLooper.idleMainLooper();
        LoginFragment login = (LoginFragment) start.getSupportFragmentManager().findFragmentById(R.id.content_view);
        login.loginNameEditText.setText("rita");
        login.passwordEditText.setText("rita-pass-5");
        login.loginButton.performClick();
        // StartActivity finishing marks the completed login; only then has the next activity been
        // started.
        ScreenHost.waitFor(start::isFinishing);
        // MainActivity is built from the exact intent StartActivity started, so any extras it
        // carries come along.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        View profile = ScreenHost.selectTab(main, NavigationTab.PROFILE).requireView();
        ScreenHost.waitFor(() -> ScreenHost.texts(profile).contains("Rita Register"));
    }
}
