/*
 * Builds an OkHttpClient that carries both token interceptors, combining the
 * TokenHeaderInterceptor and the TokenRefreshInterceptor with a builder in
 * NetworkModule.secureHttpClient(). SyncProvider, which produces the refresh interceptor, itself
 * needs an OkHttpClient. It must be given a client provider other than this one, or each get()
 * would call back into this provider and recurse without end.
 */
package app.di;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import app.network.interceptors.TokenHeaderInterceptor;
import app.network.interceptors.TokenRefreshInterceptor;
import dagger.internal.Preconditions;

public final class SecureHttpClientProvider implements Provider<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<TokenHeaderInterceptor> authProvider;

  private final Provider<TokenRefreshInterceptor> sessionProvider;

  public SecureHttpClientProvider(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<TokenHeaderInterceptor> authProvider,
      Provider<TokenRefreshInterceptor> sessionProvider) {
    this.networkModule = networkModule;
    this.clientBuilderProvider = clientBuilderProvider;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder, the header interceptor and the refresh interceptor are resolved in that order
    // on each call. Resolving the refresh interceptor through SyncProvider also pulls in the
    // Application, preferences, Gson, a client, a logger and the API.
    return provideSecureHttpClient(networkModule, clientBuilderProvider.get(), authProvider.get(), sessionProvider.get());
  }

  public static SecureHttpClientProvider create(NetworkModule networkModule,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<TokenHeaderInterceptor> authProvider,
      Provider<TokenRefreshInterceptor> sessionProvider) {
    return new SecureHttpClientProvider(networkModule, clientBuilderProvider, authProvider, sessionProvider);
  }

  public static OkHttpClient provideSecureHttpClient(NetworkModule instance,
      OkHttpClient.Builder clientBuilder, TokenHeaderInterceptor auth,
      TokenRefreshInterceptor session) {
    // A null client from secureHttpClient() is turned into a NullPointerException here.
    return Preconditions.checkNotNull(instance.secureHttpClient(clientBuilder, auth, session), "Cannot return null from a non-@Nullable @Provides method");
  }
}
