/*
 * Mutable pair of a pager position and an image representation, used as the payload of
 * SO_PagerItemClickEvent; both values can be replaced after construction.
 */
package de.almelor.project.android.smingo_valvono.events;

import de.almelor.project.android.smingo_valvono.interfaces.ISO_ImageRepresentation;

public class SO_PagerRepresentation
{
    /**
     * Package-private, so other classes in this package can read or change these without going
     * through the setters.
     */
    int position;
    ISO_ImageRepresentation imageRepresentation;
    public SO_PagerRepresentation(int position, ISO_ImageRepresentation imageRepresentation)
    {
        this.position = position;
        this.imageRepresentation = imageRepresentation;
    }

    public ISO_ImageRepresentation getImageRepresentation()
    {
        return imageRepresentation;
    }

    public int getPosition()
    {
        return position;
    }

    public void setImageRepresentation(ISO_ImageRepresentation imageRepresentation)
    {
        this.imageRepresentation = imageRepresentation;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
