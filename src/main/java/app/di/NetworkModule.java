/*
 * Factory methods that build the network object graph by passing each product into the next.
 * Clients with different interceptor sets come from OkHttpClient builders. Two Retrofit instances
 * share one setup and differ only in base URL. The services, the DocumentTransfer, the database
 * and the preferences are then combined into the repository, and images are loaded through a
 * chosen client.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.galdaren.foxdox.network.API;
import de.galdaren.foxdox.network.service.DocumentAppService;
import de.galdaren.foxdox.network.service.FoxdoxService;
import de.galdaren.foxdox.room.AppDatabase;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import app.encryption.DocumentTransfer;
import app.logging.Logger;
import app.network.interceptors.TokenHeaderInterceptor;
import app.network.interceptors.TokenRefreshInterceptor;
import preferences.PreferenceStore;
import app.repository.FoxdoxRepository;

/**
 * Builds the HTTP clients, the Retrofit instances and the services. The server address comes from
 * API (see API.serverUrl for the setting that points it elsewhere).
 */
public class NetworkModule {

    /**
     * legacyRetrofit and retrofit call this directly rather than taking an API parameter, so their
     * base URLs always come from LIVE.
     */
    API api() {
        return API.LIVE;
    }

    /**
     * addInterceptor changes the builder itself. Each client method therefore needs its own
     * builder: passing one builder to both secureHttpClient and httpClient would give the second
     * client the first one's interceptors as well.
     */
    OkHttpClient.Builder httpClientBuilder(API api) {
        return new OkHttpClient.Builder();
    }

    /**
     * A client with no interceptors added here.
     */
    OkHttpClient client(OkHttpClient.Builder clientBuilder) {
        return clientBuilder.build();
    }

    TokenHeaderInterceptor auth(Application application, PreferenceStore preferences) {
        return new TokenHeaderInterceptor(application, preferences);
    }

    TokenRefreshInterceptor sync(Application application, PreferenceStore preferences, Gson gson,
                                 OkHttpClient httpClient, Logger tracker, API api) {
        // The refresh interceptor gets the API's server URL plus a client of its own, which it is
        // given rather than building one.
        return new TokenRefreshInterceptor(application, preferences, api.getServerUrl(), gson, httpClient, tracker, api);
    }

    /**
     * The header interceptor runs first, so the refresh interceptor sees the token the request was
     * sent with.
     */
    OkHttpClient secureHttpClient(OkHttpClient.Builder clientBuilder, TokenHeaderInterceptor auth,
                                  TokenRefreshInterceptor session) {
        return clientBuilder.addInterceptor(auth).addInterceptor(session).build();
    }

    OkHttpClient httpClient(OkHttpClient.Builder clientBuilder, TokenHeaderInterceptor auth) {
        // Adds the token header only; unlike secureHttpClient, there is no refresh step.
        return clientBuilder.addInterceptor(auth).build();
    }

    Retrofit legacyRetrofit(Gson gson, OkHttpClient httpClient) {
        // Retrofit rejects a base URL whose path does not end in a slash, so both URL sources must
        // produce one.
        return buildRetrofit(api().getServerUrl(), gson, httpClient);
    }

    Retrofit retrofit(Gson gson, OkHttpClient httpClient, Application application) {
        return buildRetrofit(api().createRouteWithBaseUrl(application), gson, httpClient);
    }

    private static Retrofit buildRetrofit(String baseUrl, Gson gson, OkHttpClient httpClient) {
        // Gson converts request and response bodies, and the RxJava2 adapter lets service methods
        // return RxJava types.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    FoxdoxService foxdoxService(Retrofit retrofit) {
        // Both services are created from the Retrofit passed in, so they share its base URL and
        // client.
        return retrofit.create(FoxdoxService.class);
    }

    DocumentAppService documentService(Retrofit retrofit) {
        return retrofit.create(DocumentAppService.class);
    }

    AppDatabase database(Application application) {
        return AppDatabase.getInstance(application);
    }

    DocumentTransfer documentTransfer(API api, OkHttpClient httpClient, Gson gson, AppDatabase database,
                                      PreferenceStore preferences) {
        return new DocumentTransfer(api, httpClient, gson, database, preferences);
    }

    FoxdoxRepository foxdoxRepository(Application application, FoxdoxService foxdoxService,
                                      PreferenceStore preferences, Gson gson, DocumentTransfer serviceClient,
                                      DocumentAppService documentService, Logger tracker) {
        // The repository constructor takes preferences before the service, unlike this method's
        // parameter order.
        return new FoxdoxRepository(application, preferences, foxdoxService, gson, serviceClient, documentService, tracker);
    }

    /** Loads images through the given client, so image requests carry the session headers. */
    Picasso session(Application application, OkHttpClient httpClient) {
        return new Picasso.Builder(application).downloader(new OkHttp3Downloader(httpClient)).build();
    }
}
