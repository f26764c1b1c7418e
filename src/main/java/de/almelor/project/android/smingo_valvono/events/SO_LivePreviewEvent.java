/*
 * Event carrying one flag, fixed at construction, that tells receivers whether previewing is on.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_LivePreviewEvent
{
    private boolean isPreviewing;
    public SO_LivePreviewEvent(boolean isPreviewing)
    {
        this.isPreviewing = isPreviewing;
    }

    public boolean isPreviewing()
    {
        return isPreviewing;
    }
}
