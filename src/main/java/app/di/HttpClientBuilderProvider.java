/*
 * Produces the OkHttpClient.Builder by passing the API object to
 * NetworkModule.httpClientBuilder(). ClientProvider, HttpClientProvider and
 * SecureHttpClientProvider all take a Provider<OkHttpClient.Builder>, the type this class
 * produces.
 */
package app.di;

import de.galdaren.foxdox.network.API;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HttpClientBuilderProvider implements Provider<OkHttpClient.Builder> {
  private final NetworkModule networkModule;

  private final Provider<API> apiProvider;

  public HttpClientBuilderProvider(NetworkModule networkModule, Provider<API> apiProvider) {
    this.networkModule = networkModule;
    this.apiProvider = apiProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideHttpClientBuilder(networkModule, apiProvider.get());
  }

  public static HttpClientBuilderProvider create(NetworkModule networkModule,
      Provider<API> apiProvider) {
    return new HttpClientBuilderProvider(networkModule, apiProvider);
  }

  public static OkHttpClient.Builder provideHttpClientBuilder(NetworkModule instance, API api) {
    // OkHttpClient.Builder is mutable, so consumers receive separate builders only if
    // httpClientBuilder() returns a new one per call.
    return Preconditions.checkNotNull(instance.httpClientBuilder(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
