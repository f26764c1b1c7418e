package de.almelor.project.android.smingo_valvono.events;

/**
 * An incoming push message, delivered to the shown fragments.
 */
public class PushEvent {
}
