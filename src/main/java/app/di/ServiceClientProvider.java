/*
 * Builds the DocumentTransfer from five inputs, the API object, an OkHttpClient, Gson, the
 * AppDatabase and the PreferenceStore, through NetworkModule.documentTransfer(). Network and
 * storage meet here: the database and preferences are combined with the HTTP client and Gson.
 * FoxdoxRepositoryProvider consumes the resulting DocumentTransfer type.
 */
package app.di;

import com.google.gson.Gson;

import de.galdaren.foxdox.network.API;
import de.galdaren.foxdox.room.AppDatabase;

import okhttp3.OkHttpClient;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import preferences.PreferenceStore;
import app.encryption.DocumentTransfer;

public final class ServiceClientProvider implements Provider<DocumentTransfer> {
  private final NetworkModule networkModule;

  private final Provider<API> apiProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  public ServiceClientProvider(NetworkModule networkModule, Provider<API> apiProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider,
      Provider<AppDatabase> databaseProvider, Provider<PreferenceStore> preferencesProvider) {
    this.networkModule = networkModule;
    this.apiProvider = apiProvider;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public DocumentTransfer get() {
    // Dependencies are queried in parameter order, API first, then client, Gson, database and
    // preferences. A failure in any one aborts the build before the module is called.
    return provideServiceClient(networkModule, apiProvider.get(), httpClientProvider.get(), gsonProvider.get(), databaseProvider.get(), preferencesProvider.get());
  }

  public static ServiceClientProvider create(NetworkModule networkModule,
      Provider<API> apiProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider, Provider<AppDatabase> databaseProvider,
      Provider<PreferenceStore> preferencesProvider) {
    return new ServiceClientProvider(networkModule, apiProvider, httpClientProvider, gsonProvider, databaseProvider, preferencesProvider);
  }

  public static DocumentTransfer provideServiceClient(NetworkModule instance, API api,
      OkHttpClient httpClient, Gson gson, AppDatabase database, PreferenceStore preferences) {
    // The method is static, so the same construction can be invoked directly with already-resolved
    // arguments. A null result raises NullPointerException with the @Provides message.
    return Preconditions.checkNotNull(instance.documentTransfer(api, httpClient, gson, database, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
