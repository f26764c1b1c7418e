package com.commonsware.cwac.cam2;

/**
 * Stand-in for the camera library (not served): which camera of the device takes the picture.
 */
public enum Facing {
    BACK, FRONT
}
