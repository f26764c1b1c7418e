/*
 * Shows a chooser of capture options inside a detection activity and turns a tap into a photo
 * capture, photo pick or document capture on that activity, asking for permissions first when
 * needed. A click lock stops a second choice from starting while one is under way; it is released
 * on resume, on pause or on a chooser reset event. While a permission request is pending, the
 * chosen code is parked in CapturePermissions and replayed from onRequestPermissionsResult once
 * access is granted.
 */
package app.valvono;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.events.SO_ChooserResetEvent;

import valvono.export.DocumentUtils;

import de.almelor.project.android.base.ValvoNoBaseFragment;

import org.greenrobot.eventbus.Subscribe;

import app.media.CapturePermissions;

import de.almelor.project.android.smingo_valvono.R;

/**
 * DocumentScanFragment
 */
public class DocumentScanFragment extends ValvoNoBaseFragment {

    /**
     * True from an accepted tap until one of the reset points clears it; it is protected, so
     * subclasses can read or set it.
     */
    protected boolean clickLocked = false;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap counts only when the chooser is unlocked, hosted by SO_DetectionActivity, that
            // activity is not processing, and the view carries an Integer tag; any failed check
            // ignores the tap without locking.
            if (!clickLocked) {
                if (getActivity() != null && getActivity() instanceof SO_DetectionActivity) {
                    if (!((SO_DetectionActivity) getActivity()).isProcessing()) {
                        if (view.getTag() != null && view.getTag() instanceof Integer) {
                            // Locks before dispatching so that a quick second tap during the
                            // permission or capture flow is ignored.
                            clickLocked = true;
                            final int choice = (Integer) view.getTag();
                            handleChoice(choice);
                        }
                    }
                }
            }
        }
    };

    /**
     * handleChoice
     *
     * @param choice 10=take photo, 20=pick photo, 30=take document
     */
    private void handleChoice(int choice) {
        // Any code other than 10, 20 or 30 does nothing.
        switch (choice) {
            case 10:
                // A true return means the work starts now and any parked choice is cleared; a
                // false return parks this code for replay after the permission dialog answers.
                if (CapturePermissions.requestCameraAndStorage(getActivity())) {
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) getActivity()).takePhoto(choice, 0);
                } else {
                    CapturePermissions.setPendingObject(choice);
                    CapturePermissions.requestCameraAndStorage(getActivity());
                }
                break;
            case 20:
                if (CapturePermissions.requestStorage(getActivity())) {
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) getActivity()).pickPhoto(choice);
                } else {
                    CapturePermissions.setPendingObject(choice);
                    CapturePermissions.requestCameraAndStorage(getActivity());
                }
                break;
            case 30:
                if (CapturePermissions.requestCameraAndStorage(getActivity())) {
                    CapturePermissions.setPendingObject(null);
                    ((SO_DetectionActivity) getActivity()).takeDocument(choice, 0);
                } else {
                    CapturePermissions.setPendingObject(choice);
                    CapturePermissions.requestCameraAndStorage(getActivity());
                }
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            inflater.inflate(R.layout.chooser, contentView, true);
            DocumentUtils.setupChooserViews(false, getActivity(), rootView, clickListener);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults is checked; an empty array, as when the request is
        // interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // allowed
            if (CapturePermissions.getPendingObject() != null && CapturePermissions.getPendingObject() instanceof Integer) {
                // Replays the parked code through handleChoice, which checks permissions again
                // before starting.
                handleChoice((int) CapturePermissions.getPendingObject());
            }
        } else { // denied
            // Request code 3 gets its own denial message; every other code shares the default one.
            int message = (requestCode == 3) ? R.string.permissionDeniedPrimary : R.string.permissionDeniedDefault;
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocking on both resume and pause frees the chooser after leaving and returning to the
        // screen.
        clickLocked = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        clickLocked = false;
    }

    @Subscribe
    public void onChooserResetEvent(SO_ChooserResetEvent chooserResetEvent) {
        // Lets other code unlock the chooser through the event bus without holding a reference to
        // this fragment.
        clickLocked = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Also hands results to the hosting activity, which this cast requires to be an
        // SO_DetectionActivity.
        super.onActivityResult(requestCode, resultCode, data);
        ((SO_DetectionActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getActivity().getResources().getString(R.string.chooserTitle);
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected boolean isPagerEnabled() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onCleanup() {
    }
}
