/*
 * Runs the app's launch activity under Robolectric against a local API server and reports what it
 * shows. Before each test the API URL system property is resolved and written back, so it is set
 * even when the default was used, and the server is started on that URL's port; after each test
 * the server is stopped. The test builds the activity and drains the main looper. It then walks
 * the window's view tree to print the visible texts, renders the decor view into a bitmap and
 * saves it as a PNG.
 */
package de.galdaren.foxdox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

/**
 * The start (README): starts the API replacement on the port of -Dfoxdox.api.url (default 8765),
 * then StartActivity pointed at it; prints the texts the first screen shows and writes its
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // URI.getPort returns -1 when a URL names no port, so any URL passed in must carry an
        // explicit port.
        String url = System.getProperty("foxdox.api.url", "http://127.0.0.1:8765/");
        System.setProperty("foxdox.api.url", url);
        server = ApiServer.start(URI.create(url).getPort());
        System.out.println("API replacement on " + url);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs messages posted during setup before the view tree is read.
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):");
        printTexts(decor);

        // The decor view has a size only after setup laid it out; createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the test run's working directory, and the target
        // directory must already exist or the stream fails to open.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first and prints texts in tree order. A view that is not shown ends the
     * walk for its whole subtree, since isShown is false whenever any ancestor is hidden.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used only when the text is empty, so an empty field with a hint prints
            // the hint, and a view with neither prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
