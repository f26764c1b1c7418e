/*
 * Exposes AppModule.provideGson() as a Provider<Gson>. Each get() calls the module again, so every
 * call yields a freshly built Gson with the full deserializer registration; a null result throws
 * NullPointerException.
 */
package app.di;

import com.google.gson.Gson;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class GsonProvider implements Provider<Gson> {
  private final AppModule appModule;

  public GsonProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Gson get() {
    return provideGson(appModule);
  }

  public static GsonProvider create(AppModule appModule) {
    return new GsonProvider(appModule);
  }

  public static Gson provideGson(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
