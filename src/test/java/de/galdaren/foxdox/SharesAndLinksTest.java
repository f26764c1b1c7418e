package de.galdaren.foxdox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.galdaren.foxdox.login.LoginFragment;
import de.galdaren.foxdox.upload.UploadFragment;
import preferences.PreferenceStore;
import screens.OtherAppFiles;
import screens.ScreenHost;
import screens.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Shares and document links from other apps, resolved as the system resolves them to the activity
 * the manifest names, StartActivity, which hands them to MainActivity (after the login when no
 * session is stored): shared files open the upload screen, whose upload puts their bytes on the
 * server; a link opens that document's preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class SharesAndLinksTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void oneSharedFileWithStoredSessionIsUploaded() throws Exception {
        ScreenHost.storeLogin();
        StartActivity start = start(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, OtherAppFiles.offer("receipt.txt", "Receipt 17".getBytes(StandardCharsets.UTF_8))));

        upload(main(start));
        assertEquals("Receipt 17", onServer("receipt"));
    }

    @Test
    public void twoSharedFilesWithoutSessionAreUploadedAfterTheLogin() throws Exception {
        StartActivity start = start(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        new ArrayList<>(Arrays.asList(OtherAppFiles.offer("first.txt", "One".getBytes(StandardCharsets.UTF_8)), OtherAppFiles.offer("second.txt", "Two".getBytes(StandardCharsets.UTF_8))))));
        login(start);

        upload(main(start));
        assertEquals("One", onServer("first"));
        assertEquals("Two", onServer("second"));
    }

    @Test
    public void documentLinkOpensThePreviewAfterTheLogin() throws Exception {
        String host = RuntimeEnvironment.getApplication().getString(R.string.UrlHost);
        // The host comes from the app's resources, so the link follows whatever host the build
        // names.
        StartActivity start = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + host + "/access-granted/doc-notes"))
                .addCategory(Intent.CATEGORY_BROWSABLE));
        login(start);

        MainActivity main = main(start);
        ScreenHost.opened(main, DocumentPreviewFragment.class);
        // The title is the document's name and is set only after the preview has loaded, hence the
        // wait.
        ScreenHost.waitFor(() -> "Notes".equals(String.valueOf(main.getSupportActionBar().getTitle())));
    }

    /** Resolves the intent as the system does and starts the one activity it resolves to with it. */
    private static StartActivity start(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only filters with CATEGORY_DEFAULT, as startActivity does for
        // implicit intents. A second matching activity would bring up a chooser, so the size check
        // fails instead.
        List<ResolveInfo> targets = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, targets.size());
        assertEquals(StartActivity.class.getName(), targets.get(0).activityInfo.name);
        // Making the intent explicit with the resolved component keeps the action, type, data and
        // extras exactly as the system would deliver them.
        return Robolectric.buildActivity(StartActivity.class, intent.setClassName(targets.get(0).activityInfo.packageName,
                targets.get(0).activityInfo.name)).setup().get();
    }

    /** Logs the demo account in on the login screen StartActivity shows. */
    private static void login(StartActivity start) throws Exception {
        LoginFragment login = (LoginFragment) start.getSupportFragmentManager().findFragmentById(R.id.content_view);
        login.loginNameEditText.setText("demo");
        login.passwordEditText.setText("demo-pass-1");
        ScreenHost.waitFor(() -> login.loginButton.isEnabled());
        login.loginButton.performClick();
    }

    /** The MainActivity StartActivity hands over to, started with the intent it was given. */
    private static MainActivity main(StartActivity start) throws Exception {
        // StartActivity finishes once it has handed over. Only then is the recorded next intent
        // the handover to MainActivity.
        ScreenHost.waitFor(() -> start.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so calling main twice for one start
        // gives null the second time.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** Uploads from the upload screen MainActivity opens and waits until it has left it. */
    private static void upload(MainActivity main) throws Exception {
        ScreenHost.opened(main, UploadFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload));
        ScreenHost.waitFor(() -> !(ScreenHost.current(main) instanceof UploadFragment));
    }

    /** The content of the demo account's root-folder document of that name, as the server hands it out. */
    private String onServer(String name) throws Exception {
        // The token is the one the app stored at login, so onServer only works after login or
        // storeLogin.
        String token = new PreferenceStore(RuntimeEnvironment.getApplication()).getString("Token", null);
        for (JsonElement document : JsonParser.parseString(get("folder/listdocuments", token)).getAsJsonObject().getAsJsonArray("Items")) {
            // Names must match exactly. The upload of receipt.txt is looked up as "receipt", so
            // the listed name carries no extension.
            if (document.getAsJsonObject().get("Name").getAsString().equals(name)) {
                return get("document/files/" + document.getAsJsonObject().get("Id").getAsString() + "/blobs/raw", token);
            }
        }
        // A missing document fails the test instead of returning null.
        throw new AssertionError(name + " is not on the server");
    }

    private String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + api.server.port() + "/" + path).openConnection();
        connection.setRequestProperty("X-TOKEN", token);
        // getInputStream throws on an error status, so a rejected token or a missing blob fails
        // the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

}
