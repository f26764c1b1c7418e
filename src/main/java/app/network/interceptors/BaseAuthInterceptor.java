/*
 * Shared base for the OkHttp interceptors here. It keeps the context and the preference store,
 * adds the language, developer id, app id and device id headers to a request builder, reads the
 * stored token, and identifies requests to the token endpoint.
 */
package app.network.interceptors;

import android.content.Context;

import storage.DeviceIds;
import preferences.PreferenceStore;

import de.foxdox.postbox.R;

import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

abstract class BaseAuthInterceptor implements Interceptor {
    Context context;
    PreferenceStore preferences;

    BaseAuthInterceptor(Context context, PreferenceStore preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    private String cachedToken;
    static final MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");

    private String getAppId() {
        return context.getResources().getString(R.string.AppId);
    }

    private String getDeveloperId() {
        return context.getResources().getString(R.string.DeveloperId);
    }

    private String getDeviceId() {
        // The device id is looked up once and cached; while context is null, it stays null.
        if ((cachedToken == null) && (context != null)) cachedToken = DeviceIds.getDeviceId(this.context);
        return cachedToken;
    }

    void addCommonHeaders(Request.Builder builder) {
        builder.addHeader("X-LANG", Locale.getDefault().getLanguage());
        builder.addHeader("X-DEVID", getDeveloperId());
        builder.addHeader("X-APPID", getAppId());
        builder.addHeader("X-DEVICEID", getDeviceId());
    }

    String getToken() {
        // Returns an empty string when no token is stored, which callers test with isEmpty.
        return preferences.getString("Token", "");
    }

    boolean requiresToken(Chain chain) {
        // Exempts any URL that has a path segment exactly equal to requesttoken, such as
        // .../auth/requesttoken.
        return !chain.request().url().pathSegments().contains("requesttoken");
    }
}
