package de.almelor.project.android.smingo_valvono.events;

/**
 * Posted when a page in the pager asks to switch to (or leave) fullscreen.
 */
public class FullscreenEvent {

    private final boolean fullscreen;

    /**
     * true asks for fullscreen, false asks to leave it.
     */
    public FullscreenEvent(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
