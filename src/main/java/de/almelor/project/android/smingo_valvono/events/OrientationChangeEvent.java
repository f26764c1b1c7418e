package de.almelor.project.android.smingo_valvono.events;

/**
 * Posted when the device orientation changes while the scanner is shown.
 */
public class OrientationChangeEvent {
}
