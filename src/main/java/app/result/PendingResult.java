/*
 * Abstract generic type over an ApiResult, defining only a nested Status callback.
 */
package app.result;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends ApiResult> {
    public interface StatusCallback {
        void onResult(Status status);
    }
}
