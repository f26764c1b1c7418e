/*
 * Supplies the API object from NetworkModule.api() to injection consumers; get() delegates to the
 * static provideApi, which rejects a null result so a misconfigured module fails where the API is
 * injected.
 */
package app.di;

import de.galdaren.foxdox.network.API;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApiProvider implements Provider<API> {
  private final NetworkModule networkModule;

  public ApiProvider(NetworkModule networkModule) {
    this.networkModule = networkModule;
  }

  @Override
  public API get() {
    return provideApi(networkModule);
  }

  public static ApiProvider create(NetworkModule networkModule) {
    return new ApiProvider(networkModule);
  }

  public static API provideApi(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.api(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
