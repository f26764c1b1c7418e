/*
 * Wraps an OkHttp Response in a checked Throwable so handlers can read that response.
 */
package app.http;

import okhttp3.Response;

public class ResponseException extends Throwable {
    private Response response;

    public ResponseException(Response response) {
        super();
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
