/*
 * Sets up the process-wide application in onCreate. It registers the AEAD crypto primitives,
 * publishes itself as the static instance, builds the dependency component and injects its own
 * preferences. It then opens the database and switches crash collection on or off from a stored
 * flag. getInstance, getAppComponent and getDatabase return null until onCreate has run.
 */
package de.galdaren.foxdox;

import androidx.appcompat.app.AppCompatDelegate;

import de.almelor.project.android.base.BaseApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.crypto.tink.aead.AeadConfig;

import de.galdaren.foxdox.room.AppDatabase;

import app.injection.AppComponent;
import app.injection.AppComponentImpl;

import java.security.GeneralSecurityException;

import preferences.PreferenceStore;

public class MainApplication extends BaseApplication {
    private static MainApplication instance;
    private AppComponent appComponent;
    PreferenceStore preferences;

    private AppDatabase database;

    public static MainApplication getInstance() {
        return instance;
    }

    protected AppComponent createAppComponent() {
        return AppComponentImpl.builder()
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        try {
            // If registration fails, the stack trace is printed and startup carries on.
            AeadConfig.register();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        instance = this;

        appComponent = createAppComponent();
        // Injection fills preferences, which the tracking check below reads, so these steps must
        // stay in this order.
        appComponent.inject(this);

        database = AppDatabase.getInstance(this);

        // Crash collection stays off unless the flag was stored as true, because the default
        // passed here is false.
        boolean isTrackingEnabled = preferences.getBoolean("IsTrackingEnabled", Boolean.FALSE);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isTrackingEnabled);
    }
}
