package screens;

import static org.junit.Assert.assertTrue;

import apiserver.ApiServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * Runs the API replacement for one test, points the app at it, and fails the test when one of the
 * app's background threads threw (which would end the app).
 */
public class ServerRule extends ExternalResource {
    public ApiServer server;
    public final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        // Replaces the default handler for all threads, so an exception on any thread is recorded
        // instead of ending the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        // Port 0 lets the system pick a free port, which port() then reads.
        server = ApiServer.start(0);
        System.setProperty("foxdox.api.url", "http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    protected void after() {
        System.clearProperty("foxdox.api.url");
        server.stop();
        // Removes the handler before the assertion, so a failure here does not leave it installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue("background threads failed: " + crashes, crashes.isEmpty());
    }
}
