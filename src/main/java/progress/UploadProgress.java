package progress;

import okhttp3.Call;

/**
 * Told how far an upload has got; it is handed the call before it runs, so it can cancel it.
 */
public interface UploadProgress {

    void setCall(Call call);

    void onProgress(int progressInPercent);

    /**
     * ProgressRequestBody never calls this; its reports end at the last chunk's percent.
     */
    void onFinished();
}
