/*
 * Event carrying a thumbnail either as a ready Bitmap or as a file path, plus a position and an
 * activity count. Every constructor funnels into the four-argument one, so each field is assigned
 * in one place: the bitmap-only constructors leave the path null, the path constructor leaves the
 * bitmap null, and the two-argument one uses a count of 0.
 */
package de.almelor.project.android.smingo_valvono.events;

import android.graphics.Bitmap;

public class SO_UpdateThumbImageEvent
{
    private Bitmap bitmap;
    private Integer position;
    private String filePath;
    private int currentActivityCount;
    public SO_UpdateThumbImageEvent(String filePath, Integer position, int currentActivityCount)
    {
        this(filePath,null,position,currentActivityCount);
    }

    /**
     * Returns the int count boxed as Integer, so unlike position it is never null.
     */
    public Integer getCurrentActivityCount()
    {
        return currentActivityCount;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public Integer getPosition()
    {
        return position;
    }

    public Bitmap getThumbBitmap()
    {
        return bitmap;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setPosition(Integer position)
    {
        this.position = position;
    }

    public SO_UpdateThumbImageEvent(Bitmap bitmap, Integer position){
        this(null,bitmap,position,0);
    }

    public SO_UpdateThumbImageEvent(Bitmap bitmap, Integer position, int currentActivityCount)
    {
        this(null,bitmap,position,currentActivityCount);
    }

    public SO_UpdateThumbImageEvent(String filePath, Bitmap bitmap, Integer position, int currentActivityCount)
    {
        this.bitmap = bitmap;
        this.position = position;
        this.filePath = filePath;
        this.currentActivityCount = currentActivityCount;
    }
}
