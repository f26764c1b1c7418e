/*
 * Wraps one SO_PagerRepresentation for receivers; the wrapper cannot be reassigned, but the
 * wrapped object has setters, so its position and image can still change.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_PagerItemClickEvent
{
    private SO_PagerRepresentation pagerRepresentation;
    public SO_PagerItemClickEvent(SO_PagerRepresentation pagerRepresentation)
    {
        this.pagerRepresentation = pagerRepresentation;
    }

    public SO_PagerRepresentation getPagerRepresentation()
    {
        return pagerRepresentation;
    }
}
