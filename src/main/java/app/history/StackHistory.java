/*
 * Keeps visited positions as a stack, so revisiting a position pushes it again instead of moving
 * it.
 */
package app.history;

import app.navigation.ActionRecorder;
import app.navigation.HistoryStore;

import java.util.ArrayList;
import java.util.Stack;

public class StackHistory extends BoundedHistory {

    private Stack<Integer> items = new Stack<>();

    public StackHistory(HistoryStore inner, ActionRecorder remover) {
        super(inner, remover);
    }

    @Override
    public void push(int position) {
        items.push(position);
    }

    @Override
    int pop() {
        // Discards the current position and returns the one beneath it: [2, 4, 7] becomes [2], and
        // 4 is returned.
        items.pop();
        return items.pop();
    }

    @Override
    int size() {
        return items.size();
    }

    @Override
    ArrayList<Integer> snapshot() {
        return new ArrayList<>(items);
    }

    @Override
    void restore(ArrayList<Integer> history) {
        items.clear();
        items.addAll(history);
    }
}
