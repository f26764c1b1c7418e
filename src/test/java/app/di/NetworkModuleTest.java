/*
 * Builds the repository from NetworkModule's parts and drives it against local HTTP servers. Two
 * tests log in to the ApiServer and check the stored session values and folder flags. Two queue
 * scripted replies on a MockWebServer and check the token refresh: either a retry with the new
 * token, or a logout that opens StartActivity. Each test gets a fresh PreferenceStore over the
 * Robolectric application and a repository built in setUp.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import apiserver.ApiServer;
import app.logging.CrashlyticsLogger;
import app.logging.LogLevel;
import app.repository.FoxdoxRepository;
import app.session.SessionData;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.network.API;
import errors.ErrorCode;
import folders.Folder2;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import preferences.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The network layer as NetworkModule wires it (header and refresh interceptors, Retrofit, the
 * repository), pointed at a local HTTP peer (the API replacement server, or a scripted one for the
 * refresh paths) through the foxdox.api.url setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class NetworkModuleTest {
    /**
     * JUnit makes one instance per test, so each test gets its own MockWebServer.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private PreferenceStore preferences;
    private FoxdoxRepository repository;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the repository is built here and before each rebuild in the ApiServer tests.
        System.setProperty("foxdox.api.url", server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        preferences = new PreferenceStore(app);
        repository = buildRepository();
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later test does not reach this server's closed port.
        System.clearProperty("foxdox.api.url");
        server.shutdown();
    }

    /** Wired as AppComponentImpl does: the refresh interceptor uses the plain client. */
    private FoxdoxRepository buildRepository() {
        NetworkModule module = new NetworkModule();
        // One Gson instance serves the sync interceptor, both Retrofit instances and the
        // repository.
        Gson gson = new AppModule().provideGson();
        API api = module.api();
        CrashlyticsLogger logger = new CrashlyticsLogger(LogLevel.WARN, false);
        OkHttpClient plain = module.client(module.httpClientBuilder(api));
        // The secure client carries the auth and sync interceptors, and both Retrofit instances
        // are built on it.
        OkHttpClient secure = module.secureHttpClient(module.httpClientBuilder(api), module.auth(app, preferences),
                module.sync(app, preferences, gson, plain, logger, api));
        return module.foxdoxRepository(app, module.foxdoxService(module.legacyRetrofit(gson, secure)), preferences, gson,
                module.documentTransfer(api, module.httpClient(module.httpClientBuilder(api), module.auth(app, preferences)), gson, null, preferences),
                module.documentService(module.retrofit(gson, secure, app)), logger);
    }

    /**
     * MockWebServer serves queued replies in order, one per request, so each test queues exactly
     * the replies its calls consume.
     */
    private void reply(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /**
     * A successful session reply carrying the given token, used as the answer to the refresh.
     */
    private static String session(String token) {
        return "{\"Status\":200,\"Error\":0,\"StatusMsg\":\"\",\"SID\":\"S-1\",\"UserName\":\"anna\",\"Ttl\":3600,\"Token\":\"" + token + "\"}";
    }

    @Test
    public void loginAgainstTheApiServerStoresTheSessionThatLaterCallsCarry() throws Exception {
        // Port 0 lets the server pick a free port, which is read back through port().
        ApiServer apiServer = ApiServer.start(0);
        try {
            System.setProperty("foxdox.api.url", "http://127.0.0.1:" + apiServer.port() + "/");
            // A second repository is needed because the one from setUp points at the
            // MockWebServer.
            FoxdoxRepository repository = buildRepository();

            SessionData session = repository.login("demo", "demo-pass-1").blockingGet();
            // The login result is stored under Token and UserSID, from which later calls take
            // their token.
            assertEquals(session.getToken(), preferences.getString("Token", ""));
            assertEquals(session.getSid(), preferences.getString("UserSID", ""));
            // The server answers the terms only for a known session token.
            assertFalse(repository.getTermsAndConditions(false).blockingGet().getText().isEmpty());
        } finally {
            apiServer.stop();
        }
    }

    /** Folder lists carry the flags; the folder/create reply has none and must still be read. */
    @Test
    public void createdFolderIsReadAndTheFolderListKeepsItsFlags() throws Exception {
        ApiServer apiServer = ApiServer.start(0);
        try {
            System.setProperty("foxdox.api.url", "http://127.0.0.1:" + apiServer.port() + "/");
            FoxdoxRepository repository = buildRepository();
            repository.login("demo", "demo-pass-1").blockingGet();

            Folder2 created = repository.createFolder("", "Taxes", "").blockingGet();
            assertEquals("Taxes", created.getName());
            repository.setFavorite(created).blockingAwait();
            Folder2 listed = null;
            // listed stays null when the created folder is missing, and the assertion below then
            // fails with a NullPointerException.
            for (Folder2 folder : repository.getFolderList("").blockingGet()) {
                if (folder.getId().equals(created.getId())) listed = folder;
            }
            // A true isFavorite shows that the list reply's flags were read after setFavorite.
            assertTrue(listed.isFavorite());
        } finally {
            apiServer.stop();
        }
    }

    @Test
    public void expiredTokenIsRefreshedWithStoredCredentialsAndTheCallRepeated() throws Exception {
        // These stored credentials are what the refresh sends; the password holds an & to check
        // the form encoding.
        preferences.putString("Token", "old");
        preferences.putString("Username", "anna");
        preferences.putString("Password", "p&w");
        // Three replies in call order: the token-expired error, the refresh's new session, and the
        // repeated call's result.
        reply("{\"Status\":401,\"StatusMsg\":\"expired\",\"Error\":" + ErrorCode.TOKEN_EXPIRED.getCode() + "}");
        reply(session("new"));
        reply("{\"Status\":200,\"Error\":0,\"StatusMsg\":\"\",\"Text\":\"ok\"}");

        assertEquals("ok", repository.getTermsAndConditions(false).blockingGet().getText());

        // takeRequest returns the recorded requests in arrival order: the original call, then the
        // refresh, then the repeat.
        assertEquals("old", server.takeRequest().getHeader("X-TOKEN"));
        RecordedRequest refresh = server.takeRequest();
        assertEquals("/auth/requesttoken", refresh.getPath());
        // The body is form-encoded, so the & in the password is sent as %26.
        assertEquals("UserName=anna&Password=p%26w", refresh.getBody().readUtf8());
        assertEquals("new", server.takeRequest().getHeader("X-TOKEN"));
        // The new token is stored as well as sent.
        assertEquals("new", preferences.getString("Token", ""));
    }

    @Test
    public void refreshRejectedForBadCredentialsLogsOutAndFails() {
        // No password is stored in this test.
        preferences.putString("Token", "old");
        preferences.putString("Username", "anna");
        reply("{\"Status\":401,\"StatusMsg\":\"expired\",\"Error\":" + ErrorCode.TOKEN_EXPIRED.getCode() + "}");
        // The refresh is refused with INVALID_CREDENTIALS, and the call then fails with that
        // error.
        reply("{\"Status\":401,\"StatusMsg\":\"denied\",\"Error\":" + ErrorCode.INVALID_CREDENTIALS.getCode() + "}");

        try {
            repository.getTermsAndConditions(false).blockingGet();
            fail("expected the call to fail");
        } catch (FoxdoxException e) {
            assertEquals(ErrorCode.INVALID_CREDENTIALS, e.getError());
        }
        // Logging out removed the stored token.
        assertFalse(preferences.hasValue("Token"));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        // StartActivity is started with FLAG_ACTIVITY_CLEAR_TASK, so the old task's screens are
        // dropped.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Two requests were made, the original call and the refused refresh, so the call was not
        // repeated.
        assertEquals(2, server.getRequestCount());
    }
}
