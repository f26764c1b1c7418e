package storage;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with every request (X-DEVICEID): Android's id for this app on this device.
 */
public final class DeviceIds {

    private DeviceIds() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
