package de.almelor.project.android.smingo_valvono.events;

/**
 * Posted by the live detector when the camera preview got its size, in pixels.
 */
public class SO_DSOnCameraPreviewSizeChanged {

    private final int width;
    private final int height;

    /**
     * Both values are in pixels, width first, as the preview reported them.
     */
    public SO_DSOnCameraPreviewSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
