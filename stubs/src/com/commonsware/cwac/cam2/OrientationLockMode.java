package com.commonsware.cwac.cam2;

/**
 * Stand-in for the camera library (not served): how the camera screen locks its orientation.
 */
public enum OrientationLockMode {
    DEFAULT, PORTRAIT, LANDSCAPE
}
