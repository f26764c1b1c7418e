package com.commonsware.cwac.cam2;

/**
 * Stand-in for the camera library (not served): the camera API the camera screen uses.
 */
public class CameraEngine {

    public enum ID {
        CLASSIC, CAMERA2
    }
}
