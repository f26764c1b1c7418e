package app.auditlist;

import static org.junit.Assert.assertFalse;

import apiserver.ApiServer;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The audit-proof list against the API replacement: it shows the account's documents under
 * audit-proof retention, and only those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class AuditProofListTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("foxdox.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty("foxdox.api.url");
        server.stop();
    }

    @Test
    public void listsOnlyTheAuditProofDocuments() throws Exception {
        AuditProofListFragment list = AuditProofListFragment.newInstance();
        ScreenHost.login(list);
        // The profile the login screen stores after signing in.
        list.preferences.putObject("Profile", list.client.getProfileSnapshot().blockingGet());
        ScreenHost.open(list);

        ScreenHost.waitFor(() -> {
            ScreenHost.layout(list.recyclerView);
            return ScreenHost.texts(list.recyclerView).contains("Tax notice 2025");
        });
        assertFalse(ScreenHost.texts(list.recyclerView).contains("Car insurance policy"));
    }
}
