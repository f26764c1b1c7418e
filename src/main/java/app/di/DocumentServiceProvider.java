/*
 * Creates the DocumentAppService from a Retrofit instance through NetworkModule.documentService().
 * RetrofitProvider and LegacyRetrofitProvider both implement Provider<Retrofit>, so the provider
 * passed in decides which Retrofit backs this service.
 */
package app.di;

import de.galdaren.foxdox.network.service.DocumentAppService;

import retrofit2.Retrofit;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class DocumentServiceProvider implements Provider<DocumentAppService> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public DocumentServiceProvider(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DocumentAppService get() {
    // Retrofit is fetched from retrofitProvider on each call and passed to the module; nothing is
    // cached here.
    return provideDocumentService(networkModule, retrofitProvider.get());
  }

  public static DocumentServiceProvider create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new DocumentServiceProvider(networkModule, retrofitProvider);
  }

  public static DocumentAppService provideDocumentService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.documentService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
