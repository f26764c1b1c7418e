/*
 * Obtains an image loader from NetworkModule.session() and passes it an OkHttpClient, so the
 * loader works with that client's configuration. The client can come from any
 * Provider<OkHttpClient>, so the wiring decides whether it is the plain, token-header or secure
 * client.
 */
package app.di;

import android.app.Application;

import okhttp3.OkHttpClient;

import com.squareup.picasso.Picasso;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Despite its name, this supplies a Picasso image loader built from the Application and an OkHttpClient.
 */
public final class SessionProvider implements Provider<Picasso> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public SessionProvider(NetworkModule networkModule, Provider<Application> applicationProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Picasso get() {
    // The Application is resolved before the client, and both are resolved again on each call. If
    // the module builds a new loader per call, repeated get() calls produce separate loaders.
    return provideSession(networkModule, applicationProvider.get(), httpClientProvider.get());
  }

  public static SessionProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<OkHttpClient> httpClientProvider) {
    return new SessionProvider(networkModule, applicationProvider, httpClientProvider);
  }

  public static Picasso provideSession(NetworkModule instance, Application application,
      OkHttpClient httpClient) {
    // Throws when the module yields a null image loader.
    return Preconditions.checkNotNull(instance.session(application, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
