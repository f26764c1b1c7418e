package app.navigation;

import navigation.AnimationBuilder;

/**
 * Switches the shown position (tab) when a history steps back to it.
 */
public interface ActionRecorder {
    /**
     * Called with the position the history steps back to and the animation to use for the switch.
     */
    void switchTo(int position, AnimationBuilder animationBuilder);
}
