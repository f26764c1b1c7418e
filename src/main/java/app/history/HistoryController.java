/*
 * Declares undo over visited positions, recording new positions, and saving or restoring them in a
 * Bundle.
 */
package app.history;

import android.os.Bundle;

import navigation.AnimationBuilder;

public interface HistoryController {

    boolean undo(int maxActions, AnimationBuilder animationBuilder);

    void restoreState(Bundle savedInstanceState);

    void push(int position);

    void saveState(Bundle outState);
}
