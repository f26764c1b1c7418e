package com.commonsware.cwac.cam2;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

/**
 * Stand-in for the camera library (not served): the builder of the intent that opens a camera
 * screen. The options are kept on the intent as extras; build() gives the intent for the class
 * the builder was made for.
 */
public class CameraActivity {

    public static class IntentBuilder {

        protected final Intent result;

        public IntentBuilder(Context context, Class<?> cameraScreen) {
            result = new Intent(context, cameraScreen);
        }

        public IntentBuilder skipConfirm() {
            result.putExtra("cwac_cam2_confirm", false);
            return this;
        }

        public IntentBuilder facing(Facing facing) {
            result.putExtra("cwac_cam2_facing", facing);
            return this;
        }

        public IntentBuilder forceEngine(CameraEngine.ID engine) {
            result.putExtra("cwac_cam2_force_engine", engine);
            return this;
        }

        public IntentBuilder orientationLockMode(OrientationLockMode mode) {
            result.putExtra("cwac_cam2_olock_mode", mode);
            return this;
        }

        public IntentBuilder to(File file) {
            // Stores the path as a string under "output"; the library stores a file Uri there.
            result.putExtra("output", file.getAbsolutePath());
            return this;
        }

        public IntentBuilder flashModes(List<FlashMode> modes) {
            result.putExtra("cwac_cam2_flash_modes", modes.toArray(new FlashMode[0]));
            return this;
        }

        public IntentBuilder debug() {
            result.putExtra("cwac_cam2_debug", true);
            return this;
        }

        public IntentBuilder zoomStyle(ZoomStyle style) {
            result.putExtra("cwac_cam2_zoom_style", style);
            return this;
        }

        public Intent build() {
            return result;
        }
    }
}
