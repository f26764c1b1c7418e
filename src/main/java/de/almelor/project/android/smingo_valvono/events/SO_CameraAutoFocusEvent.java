/*
 * Carries no data; receiving an instance of this type is itself the signal.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_CameraAutoFocusEvent
{
	public SO_CameraAutoFocusEvent()
	{
	}
}
