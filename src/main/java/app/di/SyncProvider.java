/*
 * Builds the TokenRefreshInterceptor through NetworkModule.sync() from the Application,
 * PreferenceStore, Gson, an OkHttpClient, a Logger and the API object. It receives its own
 * OkHttpClient, separate from the client that SecureHttpClientProvider installs it into. That
 * client must not be one that itself requires this interceptor, or resolution would recurse
 * without end.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;

import de.galdaren.foxdox.network.API;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import app.network.interceptors.TokenRefreshInterceptor;
import dagger.internal.Preconditions;
import app.logging.Logger;
import preferences.PreferenceStore;

public final class SyncProvider implements Provider<TokenRefreshInterceptor> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Logger> trackerProvider;

  private final Provider<API> apiProvider;

  public SyncProvider(NetworkModule networkModule, Provider<Application> applicationProvider,
      Provider<PreferenceStore> preferencesProvider, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Logger> trackerProvider,
      Provider<API> apiProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
    this.trackerProvider = trackerProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public TokenRefreshInterceptor get() {
    // Six dependencies are resolved in argument order before sync() runs, ending with the API
    // object. A Logger from TrackerProvider would carry the tracking flag read from preferences
    // when it was built.
    return provideSync(networkModule, applicationProvider.get(), preferencesProvider.get(), gsonProvider.get(), httpClientProvider.get(), trackerProvider.get(), apiProvider.get());
  }

  public static SyncProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<PreferenceStore> preferencesProvider,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<Logger> trackerProvider, Provider<API> apiProvider) {
    return new SyncProvider(networkModule, applicationProvider, preferencesProvider, gsonProvider, httpClientProvider, trackerProvider, apiProvider);
  }

  public static TokenRefreshInterceptor provideSync(NetworkModule instance, Application application,
      PreferenceStore preferences, Gson gson, OkHttpClient httpClient, Logger tracker, API api) {
    // The arguments pass unchanged to sync(). A null interceptor raises NullPointerException with
    // the @Provides message, so a consumer of this provider never receives null from it.
    return Preconditions.checkNotNull(instance.sync(application, preferences, gson, httpClient, tracker, api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
