package start;

import de.galdaren.foxdox.StartActivity;

import preferences.PreferenceStore;

/**
 * Static setter the component uses to fill the injected preference store of StartActivity.
 */
public final class StartActivityInjector {

    public static void injectPreferenceStore(StartActivity target, PreferenceStore preferences) {
        // Overwrites any earlier value; nothing here checks for null.
        target.preferences = preferences;
    }
}
