package app.navigation;

import navigation.AnimationBuilder;

/**
 * The back stack a history works on: pops up to {@code count} entries and returns how many it
 * popped.
 */
public interface HistoryStore {
    /**
     * A result below count means the stack ran out before count entries were popped.
     */
    int tryPop(int count, AnimationBuilder animationBuilder);
}
