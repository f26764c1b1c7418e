/*
 * Event type with no fields; its arrival alone is the whole message.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_ChooserResetEvent
{
    public SO_ChooserResetEvent()
    {
    }
}
