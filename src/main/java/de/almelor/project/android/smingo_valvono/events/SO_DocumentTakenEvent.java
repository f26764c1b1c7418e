/*
 * Event that bundles a file name, raw data bytes, a rect of doubles, camera view sizes, a rotation
 * in degrees and screen dimensions, all fixed at construction. There are no setters, but the
 * arrays are stored and returned as the same objects the caller passed, so a receiver that writes
 * into one changes it for every holder.
 */
package de.almelor.project.android.smingo_valvono.events;

public class SO_DocumentTakenEvent
{
    private String fileName;
    private byte[] data;
    private double[] rect;
    /**
     * Kept alongside the separate width and height fields below; nothing here checks that the
     * array and those fields agree.
     */
    private int[] cameraViewSize;
    private int cameraViewWidth;
    private int cameraViewHeight;
    private int rotationDegrees;

    private int screenWidth;
    private int screenHeight;

    public SO_DocumentTakenEvent(String fileName,byte[] data, double[] rect, int[] cameraViewSize, int cameraViewWidth, int cameraViewHeight, int rotationDegrees, int screenWidth, int screenHeight)
    {
        this.fileName = fileName;
        this.data = data;
        this.rect = rect;
        this.cameraViewSize = cameraViewSize;
        this.cameraViewWidth = cameraViewWidth;
        this.cameraViewHeight = cameraViewHeight;
        this.rotationDegrees = rotationDegrees;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int getCameraViewHeight()
    {
        return cameraViewHeight;
    }

    public int[] getCameraViewSize()
    {
        return cameraViewSize;
    }

    public int getCameraViewWidth()
    {
        return cameraViewWidth;
    }

    public byte[] getData()
    {
        return data;
    }

    public String getFileName()
    {
        return fileName;
    }

    public double[] getRect()
    {
        return rect;
    }

    public int getRotationDegrees()
    {
        return rotationDegrees;
    }

    public int getScreenHeight()
    {
        return screenHeight;
    }

    public int getScreenWidth()
    {
        return screenWidth;
    }
}
