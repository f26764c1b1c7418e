/*
 * Hands out the Application held by AppModule. get() calls the static provideApplication, whose
 * null check turns an unset application into an immediate NullPointerException with the @Provides
 * message instead of a later failure in a consumer.
 */
package app.di;

import android.app.Application;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ApplicationProvider implements Provider<Application> {
  private final AppModule appModule;

  public ApplicationProvider(AppModule appModule) {
    this.appModule = appModule;
  }

  @Override
  public Application get() {
    return provideApplication(appModule);
  }

  public static ApplicationProvider create(AppModule appModule) {
    return new ApplicationProvider(appModule);
  }

  public static Application provideApplication(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
