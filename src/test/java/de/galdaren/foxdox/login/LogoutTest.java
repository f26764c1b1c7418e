/*
 * Opens the profile tab of MainActivity, clicks the logout menu item through the activity's shadow
 * and confirms the alert with its positive button. It then waits for a started activity, expects
 * StartActivity with no password left in the store, and checks StartActivity twice. Once built
 * from the restart intent and once from a plain launch, it must end on the login fragment without
 * starting anything or finishing.
 */
package de.galdaren.foxdox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.StartActivity;
import preferences.PreferenceStore;
import screens.ScreenHost;
import screens.ServerRule;
import tabs.NavigationTab;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profile's logout item, once confirmed, clears the stored login and restarts the app on the
 * login screen; a later start shows the login screen again instead of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class LogoutTest {
    @Rule public final ServerRule api = new ServerRule();

    @Test
    public void logoutFromProfileShowsLoginNowAndAfterRestart() throws Exception {
        MainActivity main = ScreenHost.startMain();
        ScreenHost.selectTab(main, NavigationTab.PROFILE);
        // Goes through the activity's option-item handling, as a tap on the logout item would.
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Logout runs only after the confirmation dialog's positive button is pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peekNextStartedActivity leaves the intent in the queue for the get call below.
        ScreenHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        // Reads the same preference store the login writes to, so a cleared password means the
        // stored login is gone.
        assertFalse(new PreferenceStore(main).hasValue("Password"));
        assertLoginShown(Robolectric.buildActivity(StartActivity.class, restart).setup().get());
        // A launch with no intent shows that the cleared login lasts beyond the restart intent, as
        // on a later app start.
        assertLoginShown(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    private static void assertLoginShown(StartActivity start) throws Exception {
        ScreenHost.waitFor(() -> start.getSupportFragmentManager().findFragmentById(R.id.content_view) instanceof LoginFragment);
        // Nothing started means StartActivity did not go on to MainActivity.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
    }
}
