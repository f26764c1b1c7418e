/*
 * Static helpers that hand ready-built dependencies to a MainActivity by writing them straight
 * into its package-visible fields. Each method sets exactly one field and stores the argument as
 * given, including null.
 */
package de.galdaren.foxdox;

import com.google.gson.Gson;

import app.logging.Logger;

import app.repository.FoxdoxRepository;

import preferences.PreferenceStore;

public final class MainActivityInjector {

  public static void injectRepository(MainActivity target, FoxdoxRepository repository) {
    target.repository = repository;
  }

  /**
   * The Logger goes into MainActivity's logger field.
   */
  public static void injectTokenStore(MainActivity target, Logger tokenStore) {
    target.logger = tokenStore;
  }

  public static void injectGson(MainActivity target, Gson gson) {
    target.gson = gson;
  }

  public static void injectPreferences(MainActivity target, PreferenceStore preferences) {
    target.preferences = preferences;
  }
}
