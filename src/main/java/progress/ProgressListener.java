package progress;

import okhttp3.Call;

/**
 * Told how far a download has got; it is handed the call first, so it can cancel it.
 */
public interface ProgressListener {

    /**
     * Reports a percentage together with absolute sizes in megabytes.
     */
    void onProgress(int progressInPercent, double currentInMb, double totalInMb);

    void setCall(Call call);
}
