/*
 * Builds the main Retrofit from Gson, an OkHttpClient and the Application via
 * NetworkModule.retrofit(). The Gson carries the deserializers registered in AppModule, so
 * response parsing for every service built on this Retrofit depends on that registration. The
 * Application is also passed in, which LegacyRetrofitProvider's variant does not take.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class RetrofitProvider implements Provider<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Application> applicationProvider;

  public RetrofitProvider(NetworkModule networkModule, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Application> applicationProvider) {
    this.networkModule = networkModule;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Retrofit get() {
    // Dependencies resolve in the order Gson, client, Application. The client provider may be any
    // Provider<OkHttpClient>, so the interceptors applied to requests through this Retrofit depend
    // on which client provider is wired in.
    return provideRetrofit(networkModule, gsonProvider.get(), httpClientProvider.get(), applicationProvider.get());
  }

  public static RetrofitProvider create(NetworkModule networkModule, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Application> applicationProvider) {
    return new RetrofitProvider(networkModule, gsonProvider, httpClientProvider, applicationProvider);
  }

  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson, OkHttpClient httpClient,
      Application application) {
    return Preconditions.checkNotNull(instance.retrofit(gson, httpClient, application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
