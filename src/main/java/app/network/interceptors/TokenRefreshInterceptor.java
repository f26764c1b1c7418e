/*
 * Watches API replies for an expired token and recovers by requesting a new token with the stored
 * credentials, then retrying the request once. intercept lets the request run first and only
 * inspects JSON 200 replies from the base URL's host that are not token requests. When
 * ApiResponse.isTokenExpired is true, it either opens the OIDC login screen or, holding a lock on
 * the shared client, calls refreshToken, which skips the network if the token has already been
 * replaced. Rejected credentials trigger logout, while a 302 from the token endpoint opens the
 * login web screen.
 */
package app.network.interceptors;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import api.response.ApiResponse;
import errors.ErrorCode;
import app.http.ResponseException;
import app.logging.LogLevel;
import app.logging.Logger;
import app.session.SessionData;
import preferences.PreferenceStore;
import app.ui.UiActions;

import de.galdaren.foxdox.StartActivity;
import de.galdaren.foxdox.client.exceptions.FoxdoxException;
import de.galdaren.foxdox.network.API;
import de.galdaren.foxdox.room.AppDatabase;
import de.galdaren.foxdox.webview.LoginWebFragment;
import de.foxdox.postbox.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRefreshInterceptor extends BaseAuthInterceptor {

    /**
     * Sends the token request and also serves as the lock that makes refreshes run one at a time
     * across threads.
     */
    private final OkHttpClient httpClient;
    private final Gson gson;
    private final String baseUrl;
    private final Logger logger;
    private final API api;

    public TokenRefreshInterceptor(final Context context, final PreferenceStore preferences, final String baseUrl,
                                   final Gson gson, final OkHttpClient httpClient,
                                   final Logger logger, final API api) {
        super(context, preferences);
        this.baseUrl = baseUrl;
        this.gson = gson;
        this.httpClient = httpClient;
        this.logger = logger;
        this.api = api;
    }

    /**
     * Posts the stored username and password, form-encoded, to baseUrl + auth/requesttoken with
     * the common headers, and runs synchronously on the calling thread. The requesttoken segment
     * makes requiresToken false for this call.
     */
    private Response requestNewToken() throws IOException {

        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(this.baseUrl + "auth/requesttoken");

        final RequestBody requestBody = RequestBody.create(formMediaType, String.format("UserName=%s&Password=%s", this.encodeUsername(), this.encodePassword()));

        requestBuilder.post(requestBody);
        this.addCommonHeaders(requestBuilder);

        return httpClient.newCall(requestBuilder.build()).execute();
    }

    private String encodePassword() throws UnsupportedEncodingException {
        // URL-encodes the value as UTF-8 for the form body; for example, a b@c becomes a+b%40c.
        return URLEncoder.encode(preferences.getString("Password", ""), "UTF-8");
    }

    private String encodeUsername() throws UnsupportedEncodingException {
        return URLEncoder.encode(preferences.getString("Username", ""), "UTF-8");
    }

    private String refreshToken(final String oldToken) throws IOException, ResponseException {

        // Compares the stored token with the one the failed request sent. If they differ, another
        // call has already refreshed, and the stored token is returned without a network call; a
        // null oldToken also ends up here.
        final String activeToken = this.getToken();
        String newToken = activeToken;
        if(activeToken.equals(oldToken)) {

            final Response response = this.requestNewToken();
            logger.logMessage("Refresh token execute new call", LogLevel.DEBUG);
            // Only an HTTP 200 reply with a body is parsed, and the body's own Status decides
            // success. A 302 raises ResponseException, and any other code leaves newToken at the
            // stored token.
            if(response.code() == HttpURLConnection.HTTP_OK) {

                final ResponseBody responseBody = response.body();
                if(responseBody != null) {

                    final ApiResponse apiResponse = gson.fromJson(responseBody.string(), ApiResponse.class);
                    if(apiResponse != null) {

                        if(apiResponse.getStatus() == HttpURLConnection.HTTP_OK) {

                            // The session data is parsed a second time, from the envelope's
                            // getJson() value into SessionData.
                            final SessionData result = gson.fromJson(apiResponse.getJson(), SessionData.class);
                            if(result != null) {

                                newToken = result.getToken();
                                this.saveLoginResult(result);
                            }
                        } else {

                            final ErrorCode errorCode = ErrorCode.fromCode(apiResponse.getError());
                            // Only these two error codes end the session; any other error returns
                            // the unchanged stored token.
                            if(errorCode == ErrorCode.INVALID_CREDENTIALS || errorCode == ErrorCode.ACCOUNT_NOT_COMPLETED) {

                                this.logout();
                                throw new FoxdoxException(apiResponse);
                            }
                        }
                    }
                }
            } else if(response.code() == 302) throw new ResponseException(response);
        } else {
            logger.logMessage("Refresh token: token is different, choose new one", LogLevel.DEBUG);
        }

        return newToken;
    }

    private boolean isOidcLogin() {
        return preferences.getBoolean("IsOidcLogin", false);
    }

    private void logout() {
        if(context != null) {
            // Clears the preferences and all database tables before navigating, so the start
            // screen opens with no stored session. NEW_TASK is needed because context need not be
            // an activity, and CLEAR_TASK drops the existing back stack.
            this.preferences.clear();
            AppDatabase.getInstance(context).clearAllTables();
            new FcmTokenResetTask().execute();
            Intent intent = new Intent(context, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * addHeader appends values instead of replacing them, so the old values are removed first;
     * otherwise the retried request would carry duplicates.
     */
    private void removeAuthHeaders(Request.Builder builder) {
        builder.removeHeader("X-LANG");
        builder.removeHeader("X-DEVID");
        builder.removeHeader("X-APPID");
        builder.removeHeader("X-DEVICEID");
        builder.removeHeader("X-TOKEN");
        builder.removeHeader("Authorization");
    }

    private void saveLoginResult(final SessionData result) {

        // Only non-null fields overwrite stored values, so a reply without a SID keeps the
        // previous one.
        if (result.getToken() != null) preferences.putString("Token", result.getToken());
        if (result.getSid() != null) preferences.putString("UserSID", result.getSid());
        if (result.getUserName() != null) preferences.putString("Username", result.getUserName());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request originalRequest = chain.request();

        final String oldToken = originalRequest.header("X-TOKEN");
        final Response response = chain.proceed(originalRequest);

        final String contentType = response.header("Content-Type");
        if(contentType != null && contentType.contains("application/json") && response.code() == HttpURLConnection.HTTP_OK && this.requiresToken(chain)) {
            if(this.baseUrl.contains(originalRequest.url().host())) {

                final ResponseBody body = response.body();
                if(body != null) {

                    final BufferedSource source = body.source();
                    // Reading from a clone leaves the source's buffer untouched, so the response
                    // returned below still has its full body for the caller.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    final Buffer buffer = source.getBuffer();

                    final String raw = buffer.clone().readString(StandardCharsets.UTF_8);

                    try {
                        final JSONObject jsonObject = new JSONObject(raw);
                        final ApiResponse apiResponse = new ApiResponse();
                        if(jsonObject.has("Status")) apiResponse.setStatus(jsonObject.getInt("Status"));
                        if(jsonObject.has("Error")) apiResponse.setError(jsonObject.getInt("Error"));

                        // check if a new token needs to be requested
                        if(apiResponse.isTokenExpired()) {

                            if(this.isOidcLogin()) {
                                // An OIDC login takes no password refresh here: the login web
                                // screen opens for the identity/oidc route, and the original
                                // response is returned unchanged.
                                final String url = api.createRouteWithBaseUrl(this.context, "identity/oidc");
                                UiActions.showFragmentAnimated(LoginWebFragment.Factory.createForUrl(url, this.context.getString(R.string.Login), 1, false), true);
                            } else {

                                this.logger.logMessage("Refresh token for request " + originalRequest.url(), LogLevel.DEBUG);
                                // Refreshes take turns on the shared client. For example, two
                                // calls fail with token A; the first fetches token B, and the
                                // second then sees B differs from A and retries with B without a
                                // new request.
                                synchronized (this.httpClient) {

                                    final String newToken = this.refreshToken(oldToken);
                                    // An empty result falls through, and the original expired
                                    // response is returned.
                                    if(!newToken.isEmpty()) {

                                        this.logger.logMessage("Refresh token proceed with original request " + originalRequest.url(), LogLevel.DEBUG);

                                        // Rebuilds the request with fresh common headers and the
                                        // new token in X-TOKEN and Authorization, then sends it
                                        // down the chain once more; that reply replaces the first
                                        // one.
                                        final Request.Builder builder = chain.request().newBuilder();
                                        this.removeAuthHeaders(builder);
                                        this.addCommonHeaders(builder);
                                        builder.addHeader("X-TOKEN", newToken);
                                        builder.addHeader("Authorization", newToken);

                                        return chain.proceed(builder.build());
                                    }
                                }
                            }
                        }
                    } catch (JSONException exception) {
                        // A body that is not a JSON object is logged, and the original response is
                        // returned.
                        this.logger.logException(exception, LogLevel.ERROR);
                    } catch (ResponseException e) {
                        // Hands the 302 response and the encoded credentials to the login web
                        // screen; the original response is still returned afterwards.
                        UiActions.showFragmentAnimated(LoginWebFragment.Factory.create(e.getResponse(), this.context.getString(R.string.Login), this.encodeUsername(), this.encodePassword(), 1, false), true);
                    }
                }
            }
        }
        return response;
    }

    /**
     * Deletes the messaging token off the main thread through AsyncTask, and always returns null
     * as its result.
     */
    private static class FcmTokenResetTask extends AsyncTask<Void, Void, Long> {

        @Override
        protected Long doInBackground(Void... voids) {
            FirebaseMessaging.getInstance().deleteToken();
            return null;
        }
    }
}
