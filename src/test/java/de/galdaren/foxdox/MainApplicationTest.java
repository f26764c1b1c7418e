/*
 * Robolectric creates MainApplication from the Config before the test runs, so the test only
 * inspects what onCreate left behind: the static instance, the database and the preferences. It
 * then injects two unrelated fragments from the same component. The assertSame checks on their
 * fields show that the client, api and preferences are shared instances, not one per screen.
 */
package de.galdaren.foxdox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.injection.AppComponent;
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import de.galdaren.foxdox.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Start-up: onCreate builds the component, injects the application and opens the database; the
 * component hands every screen the same repository and preference store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class MainApplicationTest {

    @Test
    public void onCreateBuildsTheComponentWhoseSingletonsEveryScreenShares() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertNotNull(app.getDatabase());
        assertNotNull(app.preferences);

        AppComponent component = app.getAppComponent();
        LoginFragment login = new LoginFragment();
        DocumentDetailBottomSheetFragment sheet = new DocumentDetailBottomSheetFragment();
        component.inject(login);
        component.inject(sheet);

        assertNotNull(login.foxdoxClient);
        assertSame(login.foxdoxClient, sheet.foxdoxClient);
        assertSame(app.preferences, login.preferences);
        assertSame(login.api, sheet.api);
    }
}
