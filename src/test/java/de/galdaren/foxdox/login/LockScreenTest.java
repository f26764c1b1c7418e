/*
 * Turns the lock preference on before MainActivity starts, takes the intent MainActivity then
 * starts and builds LockScreenActivity from it. A wrong password is typed and submitted and the
 * looper drained; the field must then show the wrong-password error while the activity stays open.
 * After that the stored login's password is entered, and the activity must finish.
 */
package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import preferences.PreferenceStore;
import screens.ScreenHost;

import org.junit.Rule;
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
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void lockScreenOpensFromMainActivityAndUnlocksWithStoredPasswordOnly() {
        // Written before startMain so MainActivity sees the lock as enabled while it starts.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean("IsLockScreenEnabled", true);
        MainActivity main = ScreenHost.startMain();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        LockScreenFragment fragment = (LockScreenFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        fragment.passwordText.setText("not-the-password");
        fragment.unlockButton.performClick();
        // Drains posted work before the error text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.WrongPassword), fragment.passwordInputLayout.getError().toString());
        assertFalse(activity.isFinishing());

        fragment.passwordText.setText("demo-pass-1");
        fragment.unlockButton.performClick();
        // Checked right after the click with no looper run, so the correct password finishes the
        // activity synchronously.
        assertTrue(activity.isFinishing());
    }
}
