/*
 * Sets the three service fields of a ServiceHolder from outside it, with one static method per
 * field, so each field stays unset until its own method has run.
 */
package app.injection2;

import de.galdaren.foxdox.network.API;

import preferences.PreferenceStore;

import app.repository.FoxdoxRepository;

public final class ServiceInjector {

    public static void injectApi(
            ServiceHolder instance,
            API api
    ) {
        instance.api = api;
    }

    public static void injectSession(
            ServiceHolder instance,
            FoxdoxRepository session
    ) {
        instance.session = session;
    }

    public static void injectClient(
            ServiceHolder instance,
            PreferenceStore client
    ) {
        // The PreferenceStore passed in as client is stored in the holder's preferenceStore field.
        instance.preferenceStore = client;
    }
}
