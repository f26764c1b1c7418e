/*
 * Produces the TokenHeaderInterceptor by passing the Application and PreferenceStore to
 * NetworkModule.auth(). Dependencies are held as providers and resolved only when get() runs, so
 * constructing this object does not create them. The static provideAuth is the shared entry point
 * and also enforces a non-null result.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;
import app.network.interceptors.TokenHeaderInterceptor;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;

public final class AuthProvider implements Provider<TokenHeaderInterceptor> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  public AuthProvider(NetworkModule networkModule, Provider<Application> applicationProvider,
      Provider<PreferenceStore> preferencesProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TokenHeaderInterceptor get() {
    // Java evaluates the arguments left to right, so the Application is obtained before the
    // PreferenceStore. Each get() asks both providers again rather than caching.
    return provideAuth(networkModule, applicationProvider.get(), preferencesProvider.get());
  }

  public static AuthProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<PreferenceStore> preferencesProvider) {
    return new AuthProvider(networkModule, applicationProvider, preferencesProvider);
  }

  public static TokenHeaderInterceptor provideAuth(NetworkModule instance, Application application,
      PreferenceStore preferences) {
    return Preconditions.checkNotNull(instance.auth(application, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
