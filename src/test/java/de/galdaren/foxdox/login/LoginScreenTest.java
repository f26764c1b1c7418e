/*
 * Builds StartActivity, which shows the login fragment in its content view, and works the
 * fragment's fields directly. Results that depend on the server are awaited with a local polling
 * helper. The first test expects the invalid-credentials error under the password field, then
 * retypes the password, waits for the button to be enabled and waits for the profile to appear in
 * the preference store. The second taps the forgot-password link, fills the reset fragment and
 * waits for a dialog whose message is the mail-sent text formatted with the typed address.
 */
package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.widget.TextView;

import screens.ServerRule;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.StartActivity;
import preferences.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login screen as StartActivity shows it, against the API stand-in: a wrong password shows
 * the server's error under the password field; the right one stores the profile and password. Its
 * forgot-password link opens the reset screen, which asks the server for a reset and shows the mail sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginScreenTest {
    @Rule public final ServerRule api = new ServerRule();

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds, and drains the main looper each
     * round; the final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping alone would not run work posted to Robolectric's paused main looper.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void wrongPasswordShowsServerErrorAndRightPasswordStoresProfile() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_view);

        login.loginNameEditText.setText("demo");
        login.passwordEditText.setText("wrong-pass");
        login.loginButton.performClick();
        // The error is awaited rather than read right after the click, because it appears only
        // after the server has answered.
        waitFor(() -> login.passwordEditTextLayout.getError() != null);
        assertEquals(activity.getString(R.string.ErrorInvalidCredentials), login.passwordEditTextLayout.getError().toString());

        login.passwordEditText.setText("demo-pass-1");
        // The button has to be enabled again before the second login is sent.
        waitFor(() -> login.loginButton.isEnabled());
        login.loginButton.performClick();
        PreferenceStore preferences = new PreferenceStore(activity.getApplication());
        // The profile is written on a successful login; the stored password is checked only once
        // the profile exists.
        waitFor(() -> preferences.hasValue("Profile"));
        assertEquals("demo-pass-1", preferences.getString("Password", null));
    }

    @Test
    public void forgotPasswordSendsResetAndShowsMailSent() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.fragment_login_password_forgot).performClick();
        // Runs the fragment transaction so the reset fragment is in the content view before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        ForgotPasswordFragment forgot = (ForgotPasswordFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_view);

        forgot.input.setText("demo@example.org");
        forgot.sendButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The expected text is the resource string formatted with the typed address, compared with
        // the dialog's message view.
        assertEquals(String.format(activity.getString(R.string.ForgotPasswordMailSend), "demo@example.org"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
