/*
 * Turns an OkHttpClient.Builder from the builder provider into an OkHttpClient via
 * NetworkModule.client(). No interceptors are passed here. HttpClientProvider and
 * SecureHttpClientProvider take the same kind of builder together with token interceptors.
 */
package app.di;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ClientProvider implements Provider<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public ClientProvider(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.networkModule = networkModule;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    // A builder is requested from clientBuilderProvider on every call and handed straight to the
    // module.
    return provideClient(networkModule, clientBuilderProvider.get());
  }

  public static ClientProvider create(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    return new ClientProvider(networkModule, clientBuilderProvider);
  }

  public static OkHttpClient provideClient(NetworkModule instance,
      OkHttpClient.Builder clientBuilder) {
    return Preconditions.checkNotNull(instance.client(clientBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
