/*
 * Keeps visited positions in insertion order without duplicates, so revisiting a position moves it
 * to the end instead of adding it again.
 */
package app.history;

import app.navigation.ActionRecorder;
import app.navigation.HistoryStore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetHistory extends BoundedHistory {

    private Set<Integer> items = new LinkedHashSet<>();

    public SetHistory(HistoryStore inner, ActionRecorder remover) {
        super(inner, remover);
    }

    @Override
    public void push(int position) {
        // Removing first moves a revisited position to the end: pushing 3 onto [1, 3, 5] gives [1,
        // 5, 3].
        items.remove(position);
        items.add(position);
    }

    @Override
    int pop() {
        ArrayList<Integer> temp = snapshot();
        // Example: [1, 3, 5] gives last 5 and previous 3. Both are removed, leaving [1], and 3 is
        // returned. At least two entries are required.
        int last = temp.get(items.size() - 1);
        int previous = temp.get(items.size() - 2);
        items.remove(last);
        items.remove(previous);
        return previous;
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
