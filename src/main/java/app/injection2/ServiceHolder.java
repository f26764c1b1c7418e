package app.injection2;

import app.repository.FoxdoxRepository;

import de.galdaren.foxdox.network.API;

import preferences.PreferenceStore;

/**
 * Holds the services the component injects through ServiceInjector, for code that is not a screen.
 */
public class ServiceHolder {
    /**
     * Package-private so the component's injector in this package can assign the fields directly.
     */
    API api;
    FoxdoxRepository session;
    PreferenceStore preferenceStore;
}
