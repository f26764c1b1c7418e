package app.history;

import android.os.Bundle;

import navigation.AnimationBuilder;
import app.navigation.HistoryStore;

/**
 * Delegates undo to the inner history store and keeps no history of its own
 */
public class SimpleHistory extends BaseHistory {

    public SimpleHistory(HistoryStore inner) {
        super(inner);
    }

    @Override
    public boolean undo(int actions, AnimationBuilder animationBuilder) throws UnsupportedOperationException {
        // True only when the inner store consumed at least one action.
        return inner.tryPop(actions, animationBuilder) > 0;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    public void push(int position) {
        // Do nothing
    }

    @Override
    public void saveState(Bundle outState) {
        // Do nothing
    }
}
