/*
 * Wraps AppModule.providePreferences(), which constructs a new PreferenceStore around the
 * Application obtained from applicationProvider. AuthProvider, TrackerProvider,
 * ServiceClientProvider, SyncProvider and FoxdoxRepositoryProvider all take a
 * Provider<PreferenceStore>, the type this class produces.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;

public final class PreferencesProvider implements Provider<PreferenceStore> {
  private final AppModule appModule;

  private final Provider<Application> applicationProvider;

  public PreferencesProvider(AppModule appModule, Provider<Application> applicationProvider) {
    this.appModule = appModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PreferenceStore get() {
    // Because the module creates a new store per call, each get() yields a distinct
    // PreferenceStore instance.
    return providePreferences(appModule, applicationProvider.get());
  }

  public static PreferencesProvider create(AppModule appModule,
      Provider<Application> applicationProvider) {
    return new PreferencesProvider(appModule, applicationProvider);
  }

  public static PreferenceStore providePreferences(AppModule instance, Application application) {
    return Preconditions.checkNotNull(instance.providePreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
