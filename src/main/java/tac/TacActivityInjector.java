package tac;

import de.galdaren.foxdox.tac.TACActivity;

import preferences.PreferenceStore;

/**
 * Static setter the component uses to fill the injected preference store of TACActivity.
 */
public final class TacActivityInjector {

    public static void injectPreferenceStore(TACActivity target, PreferenceStore preferences) {
        // Overwrites any earlier value; nothing here checks for null.
        target.preferences = preferences;
    }
}
