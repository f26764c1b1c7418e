package de.almelor.project.android.smingo_valvono.detection.live.cam2;

import android.content.Context;

import com.commonsware.cwac.cam2.CameraActivity;

import de.almelor.project.android.smingo_valvono.detection.live.SO_DSLivePreviewActivity;

/**
 * Stand-in for the camera library's capture screen (not served): its intent builder opens the
 * scanner's own live preview screen, which reads the scanner's extras, with the picture quality
 * as an extra.
 */
public class SO_DSLivePreviewActivity2 {

    public enum ResolutionQuality {
        LOW(0), MEDIUM(1), HIGH(2);

        private final int value;

        ResolutionQuality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class Builder extends CameraActivity.IntentBuilder {

        public Builder(Context context) {
            super(context, SO_DSLivePreviewActivity.class);
        }

        @Override
        public Builder skipConfirm() {
            super.skipConfirm();
            return this;
        }

        public Builder quality(ResolutionQuality quality) {
            result.putExtra("cwac_cam2_video_quality", quality.getValue());
            return this;
        }
    }
}
