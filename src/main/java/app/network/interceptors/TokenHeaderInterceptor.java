/*
 * Adds the common headers to every outgoing request. Unless the path is the token request itself,
 * it also attaches the stored token as X-TOKEN, as Authorization and as a token cookie.
 */
package app.network.interceptors;

import android.content.Context;

import preferences.PreferenceStore;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class TokenHeaderInterceptor extends BaseAuthInterceptor {

    public TokenHeaderInterceptor(final Context context, final PreferenceStore preferences) {
        super(context, preferences);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request originalRequest = chain.request();

        final Request.Builder requestBuilder = originalRequest.newBuilder();

        addCommonHeaders(requestBuilder);

        if(requiresToken(chain)) {

            final String token = this.getToken();
            // With an empty stored token, no token headers are added and the request goes out with
            // only the common headers.
            if(!token.isEmpty()) {

                requestBuilder.addHeader("X-TOKEN", token);
                requestBuilder.addHeader("Authorization", token);
                requestBuilder.addHeader("Cookie", String.format("token=%s", token));
            }
        }

        return chain.proceed(requestBuilder.build());
    }
}
