/*
 * Joins undo on an inner HistoryStore to a list of visited positions that subclasses keep. The
 * ActionRecorder switches back to a previous position only when the store has nothing left to
 * undo. The position list round-trips through a Bundle under one key, which saveState writes and
 * restoreState reads.
 */
package app.history;

import android.os.Bundle;

import app.navigation.ActionRecorder;
import navigation.AnimationBuilder;
import app.navigation.HistoryStore;

import java.util.ArrayList;

/**
 * A history of visited positions; once the inner store has nothing left to undo,
 * it goes back to the previously visited position
 */
abstract class BoundedHistory extends BaseHistory {

    private ActionRecorder remover;

    BoundedHistory(HistoryStore inner, ActionRecorder remover) {
        super(inner);
        this.remover = remover;
    }

    @Override
    public boolean undo(int actions, AnimationBuilder animationBuilder) throws UnsupportedOperationException {
        boolean success = false;
        // As a do-while, the loop runs at least once, even when actions starts at zero or below.
        do {
            // The value tryPop returns is subtracted from the remaining count. Example: with
            // actions 2, tryPop returns 1 and then 0 with three positions stored. That is one
            // store step and one switch back, after which the loop ends and true is returned.
            int removedPosition = inner.tryPop(actions, animationBuilder);
            if (removedPosition > 0) {
                actions -= removedPosition;
            } else if (size() > 1) {
                remover.switchTo(pop(), animationBuilder);
                actions--;
            } else {
                break;
            }
            success = true;
        } while (actions > 0);
        return success;
    }

    abstract int pop();

    abstract int size();

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        ArrayList<Integer> restored = savedInstanceState.getIntegerArrayList("EXTRA_STACK_HISTORY");
        if (restored != null) {
            restore(restored);
        }
    }

    @Override
    public void saveState(Bundle outState) {
        ArrayList<Integer> keys = snapshot();
        // An empty history writes nothing, so restoreState later finds no key and leaves the
        // history unchanged.
        if (keys.isEmpty()) {
            return;
        }

        outState.putIntegerArrayList("EXTRA_STACK_HISTORY", keys);
    }

    /**
     * Snapshot of the current state
     */
    abstract ArrayList<Integer> snapshot();

    abstract void restore(ArrayList<Integer> history);
}
