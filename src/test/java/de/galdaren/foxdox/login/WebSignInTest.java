package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.webview.LoginWebFragment;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login screen's web sign-in button opens the API replacement's sign-in page in the login web
 * view. The page is fetched and submitted here as the web view would (Robolectric's web view loads
 * nothing): a wrong password answers the form again, the right one redirects with the session
 * cookie, and the redirect handed to the web view's client logs anna in and opens MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class WebSignInTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void wrongPasswordStaysOnThePageAndAnnasPasswordOpensMainActivity() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        View webLogin = start.findViewById(R.id.fragment_login_web_login);
        assertEquals(View.VISIBLE, webLogin.getVisibility());
        webLogin.performClick();
        ShadowLooper.idleMainLooper();
        WebView webView = ((LoginWebFragment) start.getSupportFragmentManager().findFragmentById(R.id.content_view)).webView;
        String page = shadowOf(webView).getLastLoadedUrl();
        // A plain GET answers with the sign-in form.
        assertTrue(read(open(page, null)).contains("<form method=\"post\">"));

        HttpURLConnection wrong = open(page, "username=anna&password=wrong-pass");
        // A wrong password gets no redirect, only the form page again with the error text.
        assertNull(wrong.getHeaderField("Location"));
        assertTrue(read(wrong).contains("Wrong user name or password."));

        HttpURLConnection right = open(page, "username=anna&password=anna-pass-2");
        assertEquals(302, right.getResponseCode());
        // The session cookie is stored for the page's URL, as the web view would store it, before
        // the redirect reaches the client.
        CookieManager.getInstance().setCookie(page, right.getHeaderField("Set-Cookie"));
        // The redirect target is resolved against the page URL and handed to the client, as if the
        // web view were navigating there.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new URL(new URL(page), right.getHeaderField("Location")).toString());

        ScreenHost.waitFor(start::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        View profile = ScreenHost.selectTab(main, NavigationTab.PROFILE).requireView();
        ScreenHost.waitFor(() -> ScreenHost.texts(profile).contains("Anna Example"));

        // Started again after the sign-in, StartActivity goes straight on to MainActivity, so the
        // login was kept.
        StartActivity restart = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = shadowOf(restart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Requests the page as the web view does: GET, or POST of the form's fields, following no redirect. */
    private static HttpURLConnection open(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        // A null form sends a GET. Writing a body with doOutput set makes HttpURLConnection send a
        // POST.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // getInputStream throws an IOException for a status of 400 or above, so only success-range
        // answers can be read here.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
