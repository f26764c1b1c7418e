package bottomsheet;

import app.repository.FoxdoxRepository;

import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;

import de.galdaren.foxdox.network.API;

import preferences.PreferenceStore;

/**
 * Static setters the component uses to fill the injected fields of DocumentDetailBottomSheetFragment; each simply overwrites the
 * field.
 */
public final class BottomSheetInjector {

    public static void injectApi(DocumentDetailBottomSheetFragment target, API api) {
        target.api = api;
    }

    public static void injectFoxdoxRepository(DocumentDetailBottomSheetFragment target, FoxdoxRepository repository) {
        // The repository is stored in the field named foxdoxClient.
        target.foxdoxClient = repository;
    }

    public static void injectPreferenceStore(DocumentDetailBottomSheetFragment target, PreferenceStore preferences) {
        // Each setter replaces the field, so a second call keeps only the last value.
        target.preferences = preferences;
    }
}
