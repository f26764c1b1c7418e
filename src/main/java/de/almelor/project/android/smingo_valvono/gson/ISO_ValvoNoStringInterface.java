/*
 * Looks up a display string for an identifier using a Context; extends Serializable so
 * implementations can be passed as Serializable values.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.content.Context;

import java.io.Serializable;

public interface ISO_ValvoNoStringInterface extends Serializable
{
	public String getStringForIdentifier(Context context, String stringIdentifier);
}
