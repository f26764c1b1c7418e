/*
 * Builds application-wide objects: the Application instance, a PreferenceStore over it, a logger
 * whose enabled flag comes from preferences, and a Gson configured with custom deserializers for
 * API and local model types. The provider classes in this package call these methods.
 * TrackerProvider and PreferencesProvider pass in a PreferenceStore and an Application obtained
 * from sibling providers, so the Application captured at construction flows through preferences
 * into the logger.
 */
package app.di;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.galdaren.foxdox.MainApplication;

import app.account.DiskSpace;
import app.account.UserProfile;
import app.deserializers.DiskSpaceDeserializer;
import app.deserializers.FeatureSetDeserializer;
import app.deserializers.UserDeserializer;
import app.contacts.Contact;
import app.document2.DocumentMetadata;
import app.document2.DocumentSelection;
import app.document2.LocalDocument;
import app.json.DocumentDeserializer;
import app.json.DocumentDetailDeserializer;
import app.json.GroupDeserializer;
import selection.SelectionSet;
import folders.FolderItem;
import folders.Folder2;
import folders.RootFolder;
import app.serializer.FileDeserializer;
import app.serializer.ShareRootDeserializer;
import app.serializer.SharedFolderDeserializer;
import app.message.Message;
import app.messages2.MessageDeserializer;
import deserializers.DocumentKeyDeserializer;
import app.logging.CrashlyticsLogger;
import app.logging.LogLevel;
import app.logging.Logger;
import app.documents2.DocumentTypeWithAttributes;
import app.documents2.DocumentWithAttributes;
import preferences.PreferenceStore;
import api.response.ApiResponse;
import api.response.ApiResponseDeserializer;
import app.session.SessionData;

public class AppModule {

    private final Application application;

    {
        // Runs once when the module is constructed, so the module must be created only after
        // MainApplication.getInstance() can return the instance. A null captured here is reported
        // only later, as a NullPointerException from ApplicationProvider.
        application = MainApplication.getInstance();
    }

    Logger provideTracker(PreferenceStore preferences) {
        // The flag defaults to false when the key is absent. The boolean is passed by value, so
        // the logger receives what this call read, and a new logger is built on every call.
        boolean enabled = preferences.getBoolean("IsTrackingEnabled", Boolean.FALSE);
        return new CrashlyticsLogger(LogLevel.WARN, enabled);
    }

    Application provideApplication() {
        return application;
    }

    PreferenceStore providePreferences(Application application) {
        // A new PreferenceStore is created on each call around the given Application.
        return new PreferenceStore(application);
    }

    /**
     * Each registration binds exactly one class; a second registration for the same class would
     * override the first, so keep one adapter per type. Folder2 is read with its flags
     * (FileDeserializer); the flagless folder/create reply is read by FoxdoxRepository.
     */
    Gson provideGson() {
        // registerTypeAdapter matches the exact declared class only, not its subclasses. Two
        // adapters come from other packages with the same simple names as imported ones
        // (UserDeserializer, DocumentDeserializer), so they are written fully qualified to pick
        // the right class.
        GsonBuilder builder = new GsonBuilder()
                .registerTypeAdapter(ApiResponse.class, new ApiResponseDeserializer<>())
                .registerTypeAdapter(SessionData.class, new app.session.SessionDeserializer())
                .registerTypeAdapter(Folder2.class, new FileDeserializer())
                .registerTypeAdapter(LocalDocument.class, new DocumentDeserializer())
                .registerTypeAdapter(DocumentWithAttributes.class, new DocumentDetailDeserializer())
                .registerTypeAdapter(DiskSpace.class, new DiskSpaceDeserializer())
                .registerTypeAdapter(SelectionSet.class, new FeatureSetDeserializer())
                .registerTypeAdapter(UserProfile.class, new UserDeserializer())
                .registerTypeAdapter(Message.class, new MessageDeserializer())
                .registerTypeAdapter(RootFolder.class, new SharedFolderDeserializer())
                .registerTypeAdapter(DocumentTypeWithAttributes.class, new GroupDeserializer())
                .registerTypeAdapter(Contact.class, new deserializers.UserDeserializer())
                .registerTypeAdapter(FolderItem.class, new ShareRootDeserializer())
                .registerTypeAdapter(DocumentMetadata.class, new deserializers.DocumentDeserializer())
                .registerTypeAdapter(DocumentSelection.class, new DocumentKeyDeserializer());
        // Each call yields a new Gson; once created, a Gson is immutable and thread-safe, so one
        // instance can be shared across the network layer.
        return builder.create();
    }

}
