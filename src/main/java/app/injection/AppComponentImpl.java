/*
 * Wires the app's dependency graph and hands its parts to activities, fragments, one view and a
 * service holder. The constructor stores an AppModule and a NetworkModule; initialize() then
 * creates one javax.inject Provider per dependency. It passes providers that are already assigned
 * into later factory create() calls, so each node is chained to its inputs. Providers wrapped in
 * Dagger's DoubleCheck keep one instance per component, and the rest are left to their factories
 * on every get(). Each public inject overload forwards to a private method that pushes values into
 * the target through an injector helper or, for ProfileFragment, direct field writes.
 */
package app.injection;

import android.app.Application;

import app.di.ApiProvider;
import app.di.ApplicationProvider;
import app.di.AppModule;
import app.di.AuthProvider;
import app.di.ClientProvider;
import app.di.DatabaseProvider;
import app.di.DocumentServiceProvider;
import app.di.FoxdoxRepositoryProvider;
import app.di.FoxdoxServiceProvider;
import app.di.GsonProvider;
import app.di.HttpClientBuilderProvider;
import app.di.HttpClientProvider;
import app.di.LegacyRetrofitProvider;
import app.di.NetworkModule;
import app.di.PreferencesProvider;
import app.di.RetrofitProvider;
import app.di.SecureHttpClientProvider;
import app.di.ServiceClientProvider;
import app.di.SessionProvider;
import app.di.SyncProvider;
import app.di.TrackerProvider;

import app.encryption.DocumentTransfer;

import app.logging.Logger;

import app.network.interceptors.TokenHeaderInterceptor;
import app.network.interceptors.TokenRefreshInterceptor;

import app.repository.FoxdoxRepository;

import app.auditlist.AuditProofListFragment;

import base.BaseInjector;

import bottomsheet.BottomSheetInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;

import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainActivityInjector;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.MainApplicationInjector;
import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailEditFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailFragment;
import de.galdaren.foxdox.document.detail.DocumentPreviewFragment;
import de.galdaren.foxdox.document.search.DocumentSearchFragment;
import de.galdaren.foxdox.folder.CreateFolderFragment;
import de.galdaren.foxdox.folder.EditFolderFragment;
import de.galdaren.foxdox.folder.choose.ChooseFolderFragment;
import de.galdaren.foxdox.info.InfoFragment;
import de.galdaren.foxdox.inbox.InboxListFragment;
import de.galdaren.foxdox.inbox.MessageDetailFragment;
import de.galdaren.foxdox.login.ForgotPasswordFragment;
import de.galdaren.foxdox.login.ForgotPasswordInjector;
import de.galdaren.foxdox.login.LockScreenFragment;
import de.galdaren.foxdox.login.LoginFragment;
import de.galdaren.foxdox.network.API;
import de.galdaren.foxdox.network.service.DocumentAppService;
import de.galdaren.foxdox.network.service.FoxdoxService;
import de.galdaren.foxdox.room.AppDatabase;
import de.galdaren.foxdox.settings.TrackingSettingsFragment;
import de.galdaren.foxdox.tac.TACActivity;
import de.galdaren.foxdox.tac.TACFragment;
import de.galdaren.foxdox.ui.FoxdoxImageView;
import de.galdaren.foxdox.ui.FoxdoxImageViewSetters;
import de.galdaren.foxdox.upload.UploadFragment;
import de.galdaren.foxdox.webview.WebViewFragment;

import ui.documents.DocumentListFragment;

import app.documents.ChooseDocumentTypeFragment;

import com.squareup.picasso.Picasso;

import app.documents3.FolderContentFragment;

import javax.inject.Provider;

import app.offline.OfflineDocumentsFragment;

import login.LoginInjector;

import okhttp3.OkHttpClient;

import preferences.PreferenceStore;

import de.galdaren.foxdox.base.FoxdoxListFragment;

import retrofit2.Retrofit;

import documents.RootDocumentFragment;

import app.injection2.ServiceHolder;
import app.injection2.ServiceInjector;

import settings.SettingsFragment;

import profile.ProfileFragment;

import start.StartActivityInjector;

import tac.TacActivityInjector;

import app.recyclebin.RecycleBinFragment;

/**
 * Scoped objects live per instance. Two AppComponentImpl objects would each build their own
 * PreferenceStore, database, FoxdoxRepository, Picasso and other DoubleCheck-wrapped values, so
 * targets injected from different instances would not share them.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Kept beyond initialize() because nearly every inject method calls
     * ApiProvider.provideApi(networkModule) itself instead of going through the api provider
     * field.
     */
    private final NetworkModule networkModule;

    /**
     * OkHttpClient built from okHttpBuilder with both authInterceptor and documentClient; both
     * Retrofit providers and the Picasso provider take their client from here.
     */
    private Provider<OkHttpClient> folderRepository;
    /**
     * Retrofit over folderRepository, read only by foxdoxService.
     */
    private Provider<Retrofit> retrofit;
    /**
     * A second Retrofit, also over folderRepository but additionally given the Application; feeds
     * documentService only.
     */
    private Provider<Retrofit> documentAppService;
    private Provider<FoxdoxService> foxdoxService;
    /**
     * OkHttpClient with authInterceptor but without documentClient; read only by the
     * inboxRepository factory.
     */
    private Provider<OkHttpClient> uploadRepository;
    private Provider<AppDatabase> appDatabase;
    private Provider<DocumentTransfer> inboxRepository;
    private Provider<DocumentAppService> documentService;
    private Provider<FoxdoxRepository> userRepository;
    /**
     * Cached Picasso built from the Application and folderRepository; its only consumer is
     * FoxdoxImageView injection.
     */
    private Provider<Picasso> retrofitBuilder;
    /**
     * Cached PreferenceStore. Besides being injected into nearly every target, it is an input to
     * authInterceptor, cacheManager, documentClient, inboxRepository and userRepository.
     */
    private Provider<PreferenceStore> tokenStore;
    private Provider<Application> application;
    private Provider<API> api;
    /**
     * Fed into three client providers: httpClient, folderRepository and uploadRepository.
     */
    private Provider<OkHttpClient.Builder> okHttpBuilder;
    private Provider<TokenHeaderInterceptor> authInterceptor;
    /**
     * Client built from okHttpBuilder alone, with no interceptor passed in; its sole consumer is
     * documentClient.
     */
    private Provider<OkHttpClient> httpClient;
    /**
     * Cached Logger from TrackerProvider, built over the PreferenceStore; MainActivity receives it
     * through injectTokenStore.
     */
    private Provider<Logger> cacheManager;
    /**
     * TokenRefreshInterceptor built from six providers, then passed to SecureHttpClientProvider
     * for folderRepository.
     */
    private Provider<TokenRefreshInterceptor> documentClient;
    private Provider<Gson> gson;

    /**
     * Kept so MainActivity injection can call GsonProvider.provideGson(appModule) directly.
     */
    private final AppModule appModule;

    /**
     * Private, so Builder is the only way in. Both modules are stored before initialize() runs,
     * although initialize() reads its parameters rather than these fields.
     */
    private AppComponentImpl(AppModule appModuleParam, NetworkModule networkModuleParam) {
        this.appModule = appModuleParam;
        this.networkModule = networkModuleParam;

        initialize(appModuleParam, networkModuleParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order is a contract: each create() receives the current value of earlier fields,
     * so a provider must be assigned before any line that passes it on. For example, moving the
     * tokenStore line above the application line would hand PreferencesProvider.create a null
     * provider. Read top to bottom, the chain runs from the Application and preferences, through
     * the HTTP builder, interceptors and clients, to Retrofit and services, and ends with the
     * repository and image loader.
     */
    private void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam) {
        // DoubleCheck caches the first value its get() returns and hands the same object back on
        // later calls for this component.
        this.application = DoubleCheck.provider(ApplicationProvider.create(appModuleParam));
        this.tokenStore = DoubleCheck.provider(PreferencesProvider.create(appModuleParam, this.application));
        // The Gson and API providers are not wrapped, so this component keeps no single instance
        // of them; every get() is answered by the factory.
        this.gson = GsonProvider.create(appModuleParam);
        this.api = ApiProvider.create(networkModuleParam);
        this.okHttpBuilder = HttpClientBuilderProvider.create(networkModuleParam, this.api);
        // Takes the Application and the PreferenceStore providers, so it must follow tokenStore.
        this.authInterceptor = AuthProvider.create(networkModuleParam, this.application, this.tokenStore);
        this.httpClient = ClientProvider.create(networkModuleParam, this.okHttpBuilder);
        this.cacheManager = DoubleCheck.provider(TrackerProvider.create(appModuleParam, this.tokenStore));
        // documentClient needs application, tokenStore, gson, httpClient, cacheManager and api, so
        // this line has to stay after all six of those assignments.
        this.documentClient = SyncProvider.create(networkModuleParam, this.application, this.tokenStore, this.gson, this.httpClient, this.cacheManager, this.api);
        // Needs authInterceptor and documentClient already assigned, which is why it sits after
        // the interceptor lines.
        this.folderRepository = SecureHttpClientProvider.create(networkModuleParam, this.okHttpBuilder, this.authInterceptor, this.documentClient);
        this.retrofit = LegacyRetrofitProvider.create(networkModuleParam, this.gson, this.folderRepository);
        this.foxdoxService = DoubleCheck.provider(FoxdoxServiceProvider.create(networkModuleParam, this.retrofit));
        // Has to precede inboxRepository, its only reader.
        this.uploadRepository = HttpClientProvider.create(networkModuleParam, this.okHttpBuilder, this.authInterceptor);
        // Cached AppDatabase built from the Application through a NetworkModule factory;
        // inboxRepository is its only reader.
        this.appDatabase = DoubleCheck.provider(DatabaseProvider.create(networkModuleParam, this.application));
        // Cached DocumentTransfer drawing on the API, uploadRepository, Gson, the database and
        // preferences; it then feeds userRepository.
        this.inboxRepository = DoubleCheck.provider(ServiceClientProvider.create(networkModuleParam, this.api, this.uploadRepository, this.gson, this.appDatabase, this.tokenStore));
        // Reads folderRepository and application, both of which are assigned above.
        this.documentAppService = RetrofitProvider.create(networkModuleParam, this.gson, this.folderRepository, this.application);
        // Cached DocumentAppService built over documentAppService; it must precede userRepository.
        this.documentService = DoubleCheck.provider(DocumentServiceProvider.create(networkModuleParam, this.documentAppService));
        // Cached FoxdoxRepository, the node with the most inputs: application, foxdoxService,
        // tokenStore, gson, inboxRepository, documentService and cacheManager. It is assigned
        // after all of them.
        this.userRepository = DoubleCheck.provider(FoxdoxRepositoryProvider.create(networkModuleParam, this.application, this.foxdoxService, this.tokenStore, this.gson, this.inboxRepository, this.documentService, this.cacheManager));
        // Picasso takes folderRepository, the client that carries both interceptors.
        this.retrofitBuilder = DoubleCheck.provider(SessionProvider.create(networkModuleParam, this.application, this.folderRepository));
    }

    /**
     * Sets only the PreferenceStore; the application object gets nothing else from this component.
     */
    private MainApplication injectMainApplication(MainApplication target) {
        MainApplicationInjector.injectPreferences(target, this.tokenStore.get());
        return target;
    }

    /**
     * Gson comes straight from GsonProvider.provideGson(appModule), not from the gson field. The
     * value passed to injectTokenStore is the cached Logger from cacheManager.
     */
    private MainActivity injectMainActivity(MainActivity target) {
        MainActivityInjector.injectRepository(target, this.userRepository.get());
        MainActivityInjector.injectPreferences(target, this.tokenStore.get());
        MainActivityInjector.injectGson(target, GsonProvider.provideGson(this.appModule));
        MainActivityInjector.injectTokenStore(target, this.cacheManager.get());
        return target;
    }

    /**
     * The start and TAC activities each receive only the cached PreferenceStore, through their own
     * injector classes.
     */
    private StartActivity injectStartActivity(StartActivity target) {
        StartActivityInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private TACActivity injectTACActivity(TACActivity target) {
        TacActivityInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Most fragments follow this pattern: the API comes from ApiProvider.provideApi on each
     * injection, while the repository and preference store are the component-wide cached
     * instances. Changing what these fragments receive means editing every method that repeats
     * these three BaseInjector calls.
     */
    private RootDocumentFragment injectRootFragment(RootDocumentFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Uses LoginInjector instead of BaseInjector but sets the same repository, preference store
     * and API.
     */
    private LoginFragment injectLoginFragment(LoginFragment target) {
        LoginInjector.injectFoxdoxRepository(target, this.userRepository.get());
        LoginInjector.injectPreferenceStore(target, this.tokenStore.get());
        LoginInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        return target;
    }

    /**
     * Receives only the cached FoxdoxRepository; no API or preference store is set on this
     * fragment here.
     */
    private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment target) {
        ForgotPasswordInjector.inject(target, this.userRepository.get());
        return target;
    }

    private TACFragment injectTACFragment(TACFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Same three values as RootDocumentFragment; the PreferenceStore given here is the one shared
     * by every other target.
     */
    private LockScreenFragment injectLockScreenFragment(LockScreenFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private TrackingSettingsFragment injectTrackingSettingsFragment(TrackingSettingsFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private CreateFolderFragment injectCreateFolderFragment(CreateFolderFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private EditFolderFragment injectEditFolderFragment(EditFolderFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private ChooseFolderFragment injectChooseFolderFragment(ChooseFolderFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private ChooseDocumentTypeFragment injectChooseDocumentTypeFragment(ChooseDocumentTypeFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    // ProfileFragment is a plain Fragment with its own injected fields.
    private ProfileFragment injectProfileFragment(ProfileFragment target) {
        // These writes compile only while foxdoxClient, preferences and api stay visible to
        // app.injection; making any of them private breaks this method.
        target.foxdoxClient = this.userRepository.get();
        target.preferences = this.tokenStore.get();
        target.api = ApiProvider.provideApi(this.networkModule);
        return target;
    }

    private SettingsFragment injectSettingsFragment(SettingsFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * UploadFragment gets the standard three values; uploadRepository is not handed to it
     * directly.
     */
    private UploadFragment injectUploadFragment(UploadFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private InboxListFragment injectInboxListFragment(InboxListFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private DocumentSearchFragment injectDocumentSearchFragment(DocumentSearchFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Named injectRecordFragment but serves FoxdoxListFragment; any subtype passed as a
     * FoxdoxListFragment ends up here.
     */
    private FoxdoxListFragment injectRecordFragment(FoxdoxListFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * InfoFragment, and WebViewFragment below it, get the same three values as the other
     * BaseInjector targets.
     */
    private InfoFragment injectInfoFragment(InfoFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private WebViewFragment injectWebViewFragment(WebViewFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private MessageDetailFragment injectMessageDetailFragment(MessageDetailFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private DocumentDetailEditFragment injectDocumentDetailEditFragment(DocumentDetailEditFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private DocumentPreviewFragment injectDocumentPreviewFragment(DocumentPreviewFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private DocumentDetailFragment injectDocumentDetailFragment(DocumentDetailFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Serves OfflineDocumentsFragment with the same three values as the other BaseInjector
     * targets.
     */
    private OfflineDocumentsFragment injectBaseListFragment(OfflineDocumentsFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Serves RecycleBinFragment the same way.
     */
    private RecycleBinFragment injectViewModelFragment(RecycleBinFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    private DocumentListFragment injectDocumentListFragment(DocumentListFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * The image loader is the cached Picasso from retrofitBuilder, so every FoxdoxImageView
     * injected by this component shares one instance.
     */
    private FoxdoxImageView injectFoxdoxImageView(FoxdoxImageView target) {
        FoxdoxImageViewSetters.injectImageLoader(target, this.retrofitBuilder.get());
        FoxdoxImageViewSetters.injectApi(target, ApiProvider.provideApi(this.networkModule));
        return target;
    }

    /**
     * Serves FolderContentFragment with the standard three values.
     */
    private FolderContentFragment injectItemFragment(FolderContentFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * injectSession receives the FoxdoxRepository and injectClient receives the PreferenceStore;
     * the API comes from the network module as it does elsewhere.
     */
    private ServiceHolder injectServiceHolder(ServiceHolder target) {
        ServiceInjector.injectSession(target, this.userRepository.get());
        ServiceInjector.injectClient(target, this.tokenStore.get());
        ServiceInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        return target;
    }

    /**
     * Bottom sheets go through BottomSheetInjector, in repository, preferences, API order, but get
     * the same values as the BaseInjector targets.
     */
    private DocumentDetailBottomSheetFragment injectDocumentDetailBottomSheetFragment(DocumentDetailBottomSheetFragment target) {
        BottomSheetInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BottomSheetInjector.injectPreferenceStore(target, this.tokenStore.get());
        BottomSheetInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        return target;
    }

    /**
     * AuditProofListFragment gets the standard three values.
     */
    private AuditProofListFragment injectAuditProofListFragment(AuditProofListFragment target) {
        BaseInjector.injectApi(target, ApiProvider.provideApi(this.networkModule));
        BaseInjector.injectFoxdoxRepository(target, this.userRepository.get());
        BaseInjector.injectPreferenceStore(target, this.tokenStore.get());
        return target;
    }

    /**
     * Each override discards the returned target, because injection changes the passed object
     * itself. It has to run before the target reads its injected fields.
     */
    @Override
    public void inject(MainApplication target) {
        injectMainApplication(target);
    }

    @Override
    public void inject(MainActivity target) {
        injectMainActivity(target);
    }

    @Override
    public void inject(StartActivity target) {
        injectStartActivity(target);
    }

    @Override
    public void inject(TACActivity target) {
        injectTACActivity(target);
    }

    @Override
    public void inject(RootDocumentFragment target) {
        injectRootFragment(target);
    }

    @Override
    public void inject(LoginFragment target) {
        injectLoginFragment(target);
    }

    @Override
    public void inject(ForgotPasswordFragment target) {
        injectForgotPasswordFragment(target);
    }

    @Override
    public void inject(TACFragment target) {
        injectTACFragment(target);
    }

    @Override
    public void inject(LockScreenFragment target) {
        injectLockScreenFragment(target);
    }

    @Override
    public void inject(TrackingSettingsFragment target) {
        injectTrackingSettingsFragment(target);
    }

    @Override
    public void inject(CreateFolderFragment target) {
        injectCreateFolderFragment(target);
    }

    @Override
    public void inject(EditFolderFragment target) {
        injectEditFolderFragment(target);
    }

    @Override
    public void inject(ChooseFolderFragment target) {
        injectChooseFolderFragment(target);
    }

    @Override
    public void inject(ChooseDocumentTypeFragment target) {
        injectChooseDocumentTypeFragment(target);
    }

    @Override
    public void inject(SettingsFragment target) {
        injectSettingsFragment(target);
    }

    @Override
    public void inject(ProfileFragment target) {
        injectProfileFragment(target);
    }

    @Override
    public void inject(UploadFragment target) {
        injectUploadFragment(target);
    }

    @Override
    public void inject(InboxListFragment target) {
        injectInboxListFragment(target);
    }

    @Override
    public void inject(DocumentSearchFragment target) {
        injectDocumentSearchFragment(target);
    }

    /**
     * Also reached by subtypes passed with the static type FoxdoxListFragment.
     */
    @Override
    public void inject(FoxdoxListFragment target) {
        injectRecordFragment(target);
    }

    @Override
    public void inject(InfoFragment target) {
        injectInfoFragment(target);
    }

    @Override
    public void inject(WebViewFragment target) {
        injectWebViewFragment(target);
    }

    @Override
    public void inject(MessageDetailFragment target) {
        injectMessageDetailFragment(target);
    }

    @Override
    public void inject(DocumentDetailEditFragment target) {
        injectDocumentDetailEditFragment(target);
    }

    @Override
    public void inject(DocumentPreviewFragment target) {
        injectDocumentPreviewFragment(target);
    }

    @Override
    public void inject(DocumentDetailFragment target) {
        injectDocumentDetailFragment(target);
    }

    @Override
    public void inject(OfflineDocumentsFragment target) {
        injectBaseListFragment(target);
    }

    @Override
    public void inject(RecycleBinFragment target) {
        injectViewModelFragment(target);
    }

    @Override
    public void inject(DocumentListFragment target) {
        injectDocumentListFragment(target);
    }

    @Override
    public void inject(FoxdoxImageView target) {
        injectFoxdoxImageView(target);
    }

    @Override
    public void inject(FolderContentFragment target) {
        injectItemFragment(target);
    }

    @Override
    public void inject(ServiceHolder target) {
        injectServiceHolder(target);
    }

    @Override
    public void inject(DocumentDetailBottomSheetFragment target) {
        injectDocumentDetailBottomSheetFragment(target);
    }

    @Override
    public void inject(AuditProofListFragment target) {
        injectAuditProofListFragment(target);
    }

    /**
     * Has a private constructor and is obtained only through builder(); it carries the two modules
     * until build() runs.
     */
    public static final class Builder {
        private AppModule appModule;
        private NetworkModule networkModule;

        private Builder() {
        }

        /**
         * Supplies a new AppModule or NetworkModule for whichever is still null, then builds. Each
         * build() call yields a separate component with its own cached instances.
         */
        public AppComponent build() {
            if (appModule == null) {
                appModule = new AppModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            return new AppComponentImpl(appModule, networkModule);
        }
    }
}
