/*
 * Creates a second Retrofit, via NetworkModule.legacyRetrofit(), from Gson and an OkHttpClient.
 * Unlike RetrofitProvider it takes no Application. Both implement Provider<Retrofit>, so
 * FoxdoxServiceProvider and DocumentServiceProvider get one or the other according to the wiring.
 */
package app.di;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class LegacyRetrofitProvider implements Provider<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public LegacyRetrofitProvider(NetworkModule networkModule, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.networkModule = networkModule;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the client, and each call asks both providers again.
    return provideLegacyRetrofit(networkModule, gsonProvider.get(), httpClientProvider.get());
  }

  public static LegacyRetrofitProvider create(NetworkModule networkModule,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    return new LegacyRetrofitProvider(networkModule, gsonProvider, httpClientProvider);
  }

  public static Retrofit provideLegacyRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient httpClient) {
    return Preconditions.checkNotNull(instance.legacyRetrofit(gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
