/*
 * Builds the FoxdoxService by passing a Retrofit to NetworkModule.foxdoxService(). It mirrors
 * DocumentServiceProvider and differs only in the module method it calls. Both services are built
 * from whatever Retrofit the injected provider returns.
 */
package app.di;

import de.galdaren.foxdox.network.service.FoxdoxService;

import retrofit2.Retrofit;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class FoxdoxServiceProvider implements Provider<FoxdoxService> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public FoxdoxServiceProvider(NetworkModule networkModule, Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FoxdoxService get() {
    // The Retrofit is resolved on each get(); if the Retrofit provider throws, the service is not
    // built.
    return provideFoxdoxService(networkModule, retrofitProvider.get());
  }

  public static FoxdoxServiceProvider create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new FoxdoxServiceProvider(networkModule, retrofitProvider);
  }

  public static FoxdoxService provideFoxdoxService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.foxdoxService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
