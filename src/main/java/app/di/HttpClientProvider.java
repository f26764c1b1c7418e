/*
 * Builds an OkHttpClient from a builder and a TokenHeaderInterceptor through
 * NetworkModule.httpClient(). It sits between ClientProvider, which takes only a builder, and
 * SecureHttpClientProvider, which also takes a TokenRefreshInterceptor. All three implement
 * Provider<OkHttpClient>, so the wiring decides which one a consumer gets.
 */
package app.di;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import app.network.interceptors.TokenHeaderInterceptor;
import dagger.internal.Preconditions;

public final class HttpClientProvider implements Provider<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<TokenHeaderInterceptor> authProvider;

  public HttpClientProvider(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<TokenHeaderInterceptor> authProvider) {
    this.networkModule = networkModule;
    this.clientBuilderProvider = clientBuilderProvider;
    this.authProvider = authProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is resolved before the interceptor, and both come fresh from their providers on
    // each call. An interceptor from AuthProvider would in turn request the Application and the
    // PreferenceStore.
    return provideHttpClient(networkModule, clientBuilderProvider.get(), authProvider.get());
  }

  public static HttpClientProvider create(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<TokenHeaderInterceptor> authProvider) {
    return new HttpClientProvider(networkModule, clientBuilderProvider, authProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule instance,
      OkHttpClient.Builder clientBuilder, TokenHeaderInterceptor auth) {
    return Preconditions.checkNotNull(instance.httpClient(clientBuilder, auth), "Cannot return null from a non-@Nullable @Provides method");
  }
}
