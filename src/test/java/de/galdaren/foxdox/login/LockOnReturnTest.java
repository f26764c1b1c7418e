/*
 * Starts MainActivity with a login, makes the shadow BiometricManager report that authentication
 * is possible, and opens the settings from the profile tab. Tapping the lock switch must not start
 * any activity by itself. The test then drives the pause, stop, restart, start and resume
 * callbacks through Instrumentation and expects LockScreenActivity as the next started activity.
 * It builds that activity from the intent and checks that its fragment holds the androidx
 * biometric prompt fragment.
 */
package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import screens.ScreenHost;
import screens.ServerRule;
import settings.SettingsFragment;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a device with a fingerprint the settings offer the lock with PIN or fingerprint; once it is on,
 * MainActivity brought back to the foreground puts the lock screen on top, which asks for the
 * fingerprint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class LockOnReturnTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void lockSwitchedOnInSettingsLocksMainActivityOnReturnWithBiometricPrompt() throws Exception {
        MainActivity main = ScreenHost.startMain();
        ((ShadowBiometricManager) Shadow.extract(main.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        ScreenHost.selectTab(main, NavigationTab.PROFILE).requireView().findViewById(R.id.fragment_profile_settings_layout).performClick();
        View settings = ((SettingsFragment) ScreenHost.current(main)).requireView();
        assertTrue(ScreenHost.texts(settings).contains(main.getString(R.string.EnableLockScreenWithBiometrics)));
        settings.findViewById(R.id.fragment_settings_lockscreen_switch).performClick();
        // Runs the work posted by the switch before checking that nothing was started.
        ShadowLooper.idleMainLooper();
        // Switching the lock on does not lock the current session; only a return to the foreground
        // does.
        assertNull(shadowOf(main).getNextStartedActivity());

        // The app leaves the foreground and comes back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The lifecycle callbacks are called in the order an activity passes through when it goes
        // to the background and back.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        // getNextStartedActivity removes the intent from the shadow's queue, so it is read once
        // and reused below.
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        ShadowLooper.idleMainLooper();
        // The lock fragment sits in the content container, so it is looked up by
        // android.R.id.content.
        LockScreenFragment fragment = (LockScreenFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // This tag is the one the androidx biometric library gives its prompt fragment.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("androidx.biometric.BiometricFragment"));
    }
}
