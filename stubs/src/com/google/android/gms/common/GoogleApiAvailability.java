// Stand-in for Play services' availability check (not served). The messaging stand-in beside it
// works on any device, so it always answers SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // The library checks the device and can return an error code.
        return ConnectionResult.SUCCESS;
    }

    /** Nothing to make available here: the task is finished at once. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Task.forResult(null);
    }
}
