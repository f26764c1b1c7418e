package com.commonsware.cwac.cam2;

/**
 * Stand-in for the camera library (not served): the flash modes the camera screen offers.
 */
public enum FlashMode {
    OFF, ALWAYS, AUTO, TORCH
}
