/*
 * Marks result types that report their outcome through a Status.
 */
package app.result;

import com.google.android.gms.common.api.Status;

public interface ApiResult {
    Status getStatus();
}
