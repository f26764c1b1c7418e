package com.commonsware.cwac.cam2;

/**
 * Stand-in for the camera library (not served): how the user zooms on the camera screen.
 */
public enum ZoomStyle {
    NONE, PINCH, SEEKBAR
}
