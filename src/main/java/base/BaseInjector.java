package base;

import app.repository.FoxdoxRepository;

import app.ui2.BaseFragment;

import de.galdaren.foxdox.network.API;

import preferences.PreferenceStore;

/**
 * Static setters the component uses to fill the injected fields of BaseFragment; each simply overwrites the
 * field.
 */
public final class BaseInjector {

    public static void injectApi(BaseFragment target, API api) {
        target.api = api;
    }

    public static void injectFoxdoxRepository(BaseFragment target, FoxdoxRepository repository) {
        // The repository goes into the field named client.
        target.client = repository;
    }

    public static void injectPreferenceStore(BaseFragment target, PreferenceStore preferences) {
        target.preferences = preferences;
    }
}
