/*
 * Event that passes one image representation to its receivers; the reference is set once in the
 * constructor, may be null, and has no setter.
 */
package de.almelor.project.android.smingo_valvono.events;

import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

public class SO_DSPreviewFinishedEvent
{
    private ISO_ImageRepresentation imageRepresentation;
    public SO_DSPreviewFinishedEvent(ISO_ImageRepresentation imageRepresentation)
    {
        super();
        this.imageRepresentation = imageRepresentation;
    }

    public ISO_ImageRepresentation getImageRepresentation()
    {
        return imageRepresentation;
    }
}
