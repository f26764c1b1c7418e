package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id sent with every request (X-DEVICEID): made once per installation and kept in the
 * app's own preferences file, so it survives logouts (which clear the PreferenceStore).
 */
public final class DeviceIds {
    private static final String FILE = "device_ids";
    private static final String KEY = "DeviceId";

    private DeviceIds() {
    }

    /**
     * synchronized so two first calls cannot each create and store a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes later, but later calls already read the new id from memory.
            preferences.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
