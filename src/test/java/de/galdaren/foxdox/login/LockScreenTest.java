package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * With the lock enabled, MainActivity opened after a stored login puts the lock screen on top;
 * it stays on a wrong password and goes away on the stored one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LockScreenTest {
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
    public void lockScreenOpensFromMainActivityAndUnlocksWithStoredPasswordOnly() {
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
        preferences.putString("Username", "demo");
        preferences.putString("Password", "demo-pass-1");
        preferences.putBoolean("IsLockScreenEnabled", true);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("AlreadyLoggedIn", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        LockScreenFragment fragment = (LockScreenFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fragment.passwordText.setText("not-the-password");
        fragment.unlockButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.WrongPassword), fragment.passwordInputLayout.getError().toString());
        assertFalse(activity.isFinishing());

        fragment.passwordText.setText("demo-pass-1");
        fragment.unlockButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
