/*
 * Tests StackHistory and SetHistory with a fake inner HistoryStore and an ActionRecorder that logs
 * each position switched to. The fake store pops at most the requested count from innerEntries and
 * reports how many it popped. The assertions show that undo uses up those inner entries before it
 * steps back through positions.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.navigation.ActionRecorder;
import app.navigation.HistoryStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryTest {

    private final List<Integer> switched = new ArrayList<>();
    private int innerEntries;
    private final HistoryStore inner = (count, options) -> {
        // Asked for 2 steps with 1 entry left, it pops 1, leaves 0 and returns 1.
        int popped = Math.min(count, innerEntries);
        innerEntries -= popped;
        return popped;
    };
    private final ActionRecorder recorder = (position, options) -> switched.add(position);

    @Test
    public void innerStackIsUndoneBeforeTheTabHistory() {
        StackHistory history = new StackHistory(inner, recorder);
        history.push(0);
        history.push(2);
        innerEntries = 1;

        // Of the 2 steps, the inner store takes 1 and the remaining step moves from position 2
        // back to 0, which the recorder logs.
        assertTrue(history.undo(2, null));
        assertEquals(0, innerEntries);
        assertEquals(List.of(0), switched);
        // Only the first position is left: nothing more to undo.
        assertFalse(history.undo(1, null));
    }

    @Test
    public void setHistoryKeepsEachPositionOnceAndSurvivesSavedState() {
        SetHistory history = new SetHistory(inner, recorder);
        history.push(1);
        history.push(3);
        // Pushing 1 again still leaves position 1 only once and on top, so after the restore a
        // single undo goes back to 3, not to 1.
        history.push(1);
        Bundle state = new Bundle();
        history.saveState(state);

        SetHistory restored = new SetHistory(inner, recorder);
        restored.restoreState(state);
        assertTrue(restored.undo(1, null));
        assertEquals(List.of(3), switched);
    }
}
