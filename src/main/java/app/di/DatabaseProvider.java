/*
 * Obtains the AppDatabase from NetworkModule.database() using the Application that
 * applicationProvider supplies when needed. get() resolves the Application on each call and
 * forwards it to the static provideDatabase, which can also be called without constructing this
 * class.
 */
package app.di;

import android.app.Application;

import de.galdaren.foxdox.room.AppDatabase;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DatabaseProvider implements Provider<AppDatabase> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  public DatabaseProvider(NetworkModule networkModule, Provider<Application> applicationProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(networkModule, applicationProvider.get());
  }

  public static DatabaseProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider) {
    return new DatabaseProvider(networkModule, applicationProvider);
  }

  public static AppDatabase provideDatabase(NetworkModule instance, Application application) {
    // A null database from the module raises NullPointerException here with the @Provides message.
    return Preconditions.checkNotNull(instance.database(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
