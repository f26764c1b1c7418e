/*
 * Event carrying one file name, set once in the constructor and never changed here.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_UpdateFileNameEvent
{
    private String fileName;
    public SO_UpdateFileNameEvent(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }
}
