/*
 * Assembles the FoxdoxRepository, the widest consumer in this package. It takes the Application,
 * FoxdoxService, PreferenceStore, Gson, DocumentTransfer, DocumentAppService and Logger, each
 * through its own provider, and hands them to NetworkModule.foxdoxRepository(). In this package
 * FoxdoxServiceProvider, DocumentServiceProvider, ServiceClientProvider, GsonProvider,
 * TrackerProvider and PreferencesProvider produce these types. Building a repository can therefore
 * pull in most of the graph, from Retrofit and HTTP clients to the database.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;

import de.galdaren.foxdox.network.service.DocumentAppService;
import de.galdaren.foxdox.network.service.FoxdoxService;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import app.logging.Logger;
import preferences.PreferenceStore;
import app.repository.FoxdoxRepository;
import app.encryption.DocumentTransfer;

public final class FoxdoxRepositoryProvider implements Provider<FoxdoxRepository> {
  private final NetworkModule networkModule;

  private final Provider<Application> applicationProvider;

  private final Provider<FoxdoxService> foxdoxServiceProvider;

  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies a DocumentTransfer, the type that ServiceClientProvider in this package produces.
   */
  private final Provider<DocumentTransfer> serviceClientProvider;

  private final Provider<DocumentAppService> documentServiceProvider;

  private final Provider<Logger> trackerProvider;

  public FoxdoxRepositoryProvider(NetworkModule networkModule,
      Provider<Application> applicationProvider,
      Provider<FoxdoxService> foxdoxServiceProvider,
      Provider<PreferenceStore> preferencesProvider, Provider<Gson> gsonProvider,
      Provider<DocumentTransfer> serviceClientProvider,
      Provider<DocumentAppService> documentServiceProvider, Provider<Logger> trackerProvider) {
    this.networkModule = networkModule;
    this.applicationProvider = applicationProvider;
    this.foxdoxServiceProvider = foxdoxServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.serviceClientProvider = serviceClientProvider;
    this.documentServiceProvider = documentServiceProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public FoxdoxRepository get() {
    // The seven dependencies are resolved in argument order, left to right, on every call. If any
    // provider throws, for example on a null from its module, no repository is built and the
    // exception propagates unchanged.
    return provideFoxdoxRepository(networkModule, applicationProvider.get(), foxdoxServiceProvider.get(), preferencesProvider.get(), gsonProvider.get(), serviceClientProvider.get(), documentServiceProvider.get(), trackerProvider.get());
  }

  public static FoxdoxRepositoryProvider create(NetworkModule networkModule,
      Provider<Application> applicationProvider, Provider<FoxdoxService> foxdoxServiceProvider,
      Provider<PreferenceStore> preferencesProvider, Provider<Gson> gsonProvider,
      Provider<DocumentTransfer> serviceClientProvider,
      Provider<DocumentAppService> documentServiceProvider, Provider<Logger> trackerProvider) {
    return new FoxdoxRepositoryProvider(networkModule, applicationProvider, foxdoxServiceProvider, preferencesProvider, gsonProvider, serviceClientProvider, documentServiceProvider, trackerProvider);
  }

  public static FoxdoxRepository provideFoxdoxRepository(NetworkModule instance,
      Application application, FoxdoxService foxdoxService, PreferenceStore preferences, Gson gson,
      DocumentTransfer serviceClient, DocumentAppService documentService, Logger tracker) {
    // The method is static, so wiring can construct the repository from already-resolved arguments
    // without a provider instance. A null from foxdoxRepository() raises NullPointerException with
    // the @Provides message.
    return Preconditions.checkNotNull(instance.foxdoxRepository(application, foxdoxService, preferences, gson, serviceClient, documentService, tracker), "Cannot return null from a non-@Nullable @Provides method");
  }
}
