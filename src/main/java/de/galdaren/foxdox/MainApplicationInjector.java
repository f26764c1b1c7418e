/*
 * Writes the given PreferenceStore into a MainApplication's preferences field.
 */
package de.galdaren.foxdox;

import preferences.PreferenceStore;

public final class MainApplicationInjector {

  public static void injectPreferences(MainApplication target, PreferenceStore preferences) {
    target.preferences = preferences;
  }
}
