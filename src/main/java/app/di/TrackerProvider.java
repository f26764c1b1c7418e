/*
 * Supplies the Logger from AppModule.provideTracker(), passing the PreferenceStore from
 * preferencesProvider so the module can read the tracking flag. SyncProvider and
 * FoxdoxRepositoryProvider both take a Provider<Logger>, the type this class produces.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.logging.Logger;
import preferences.PreferenceStore;

public final class TrackerProvider implements Provider<Logger> {
  private final AppModule appModule;

  private final Provider<PreferenceStore> preferencesProvider;

  public TrackerProvider(AppModule appModule, Provider<PreferenceStore> preferencesProvider) {
    this.appModule = appModule;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Logger get() {
    // A PreferenceStore is fetched and the flag is read again on every call, so each get() builds
    // a new logger.
    return provideTracker(appModule, preferencesProvider.get());
  }

  public static TrackerProvider create(AppModule appModule,
      Provider<PreferenceStore> preferencesProvider) {
    return new TrackerProvider(appModule, preferencesProvider);
  }

  public static Logger provideTracker(AppModule instance, PreferenceStore preferences) {
    return Preconditions.checkNotNull(instance.provideTracker(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
