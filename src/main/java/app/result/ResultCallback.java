/*
 * Callback that is handed one result whose type extends ApiResult.
 */
package app.result;

public interface ResultCallback<R extends ApiResult> {
    void onResult(R result);
}
