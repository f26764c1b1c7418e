// Stand-in for Firebase Crashlytics (not served): a crash-reporting service, not rebuilt here.
// It keeps what it is told in memory and sends nothing anywhere.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;
    private final List<String> log = new ArrayList<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is logged as "null"; Crashlytics ignores it.
        if (collectionEnabled) log.add(String.valueOf(throwable));
    }

    public synchronized void log(String message) {
        if (collectionEnabled) log.add(message);
    }
}
