/*
 * Checks and requests camera and external-storage read permissions for an Activity, and keeps a
 * path and an object in static fields while a request is open. Each request method returns true at
 * once when every permission it needs is granted. Otherwise it returns false and, when
 * showRationale is set, calls a method that may toast a rationale and then calls
 * ActivityCompat.requestPermissions. The answer comes later, in the Activity's
 * onRequestPermissionsResult, so callers can store data in the pending fields before asking and
 * read it back there.
 */
package app.media;

import android.annotation.TargetApi;
import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;
import de.almelor.project.android.smingo_valvono.R;

public class CapturePermissions {
    /**
     * Static, so every caller and activity shares it, and a later setPendingObject overwrites the
     * value stored for an earlier request.
     */
    public static Object pendingObject;
    public static String pendingPath;

    public CapturePermissions() {
    }

    public static boolean requestCameraAndStorage(Activity activity, boolean showRationale, int rationaleMessage) {
        int camera = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA");
        int storage = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        // checkSelfPermission returns 0 (PackageManager.PERMISSION_GRANTED) for a granted
        // permission, and the booleans passed on below mark which ones are still missing.
        if (camera == 0 && storage == 0) {
            return true;
        } else {
            if (showRationale) {
                requestCameraAndStoragePermissions(activity, camera != 0, storage != 0, rationaleMessage);
            }

            return false;
        }
    }

    public static boolean requestCameraAndStorage(Activity activity, boolean showRationale) {
        return requestCameraAndStorage(activity, showRationale, R.string.cameraStorageRationale);
    }

    public static boolean requestCameraAndStorage(Activity activity) {
        return requestCameraAndStorage(activity, true);
    }

    public static boolean requestStorage(Activity activity, boolean showRationale, int rationaleMessage) {
        int storage = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        if (storage == 0) {
            return true;
        } else {
            if (showRationale) {
                showStorageRationaleAndRequest(activity, rationaleMessage);
            }

            return false;
        }
    }

    public static boolean requestStorage(Activity activity, boolean showRationale) {
        return requestStorage(activity, showRationale, R.string.storageRationale);
    }

    public static boolean requestStorage(Activity activity) {
        return requestStorage(activity, true);
    }

    public static String getPendingPath() {
        return pendingPath;
    }

    public static Object getPendingObject() {
        return pendingObject;
    }

    public static void setPendingPath(String path) {
        pendingPath = path;
    }

    public static void setPendingObject(Object object) {
        pendingObject = object;
    }

    @TargetApi(16)
    public static void showStorageRationaleAndRequest(Activity activity, int rationaleMessage) {
        // The toast shows only when the system says a rationale is due, and the request follows
        // either way without waiting for the toast. The Activity's result callback receives
        // request code 1 for this request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            Toast.makeText(activity, rationaleMessage, Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},1);

        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},1);
        }

    }

    @TargetApi(16)
    public static void requestCameraAndStoragePermissions(Activity activity, boolean camera, boolean storage, int rationaleMessage) {
        // The toast appears only when a rationale is due for both permissions, so if only one
        // qualifies no message is shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA") && ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
            Toast.makeText(activity, rationaleMessage, Toast.LENGTH_LONG).show();
        }

        // requestCameraAndStorage calls this only when at least one permission is missing, so the
        // final else is the storage-only case. When both are missing, one dialog asks for both,
        // and every branch uses request code 3.
        if (camera && storage) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"},3);
        } else if (camera) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"},3);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"},3);
        }

    }
}
