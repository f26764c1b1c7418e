package login;

import app.repository.FoxdoxRepository;

import de.galdaren.foxdox.login.LoginFragment;

import de.galdaren.foxdox.network.API;

import preferences.PreferenceStore;

/**
 * Static setters the component uses to fill the injected fields of LoginFragment; each simply overwrites the
 * field.
 */
public final class LoginInjector {

    /**
     * Nothing checks for null, so whatever the component passes replaces the earlier value.
     */
    public static void injectApi(LoginFragment target, API api) {
        target.api = api;
    }

    public static void injectFoxdoxRepository(LoginFragment target, FoxdoxRepository repository) {
        // The repository is stored in the fragment's field named foxdoxClient.
        target.foxdoxClient = repository;
    }

    public static void injectPreferenceStore(LoginFragment target, PreferenceStore preferences) {
        target.preferences = preferences;
    }
}
