/*
 * Called with a fragment that also implements ActionModeStateListener, so one object supplies the
 * menu resource and selected count and receives the start and end events. The returned ActionMode
 * belongs to the caller, which finishes the mode or changes its title later. State has exactly two
 * values, sent in pairs: STARTED when the mode is created and FINISHED when it is destroyed.
 */
package actionmode;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import de.foxdox.postbox.R;

/**
 * Starts the selection action mode of a list screen: the screen's menu in the action bar, its
 * selected count as the title, menu taps handed to the screen's onOptionsItemSelected.
 */
public final class ActionModeHelper {

    public enum State {
        STARTED,
        FINISHED
    }

    private ActionModeHelper() {
    }

    public static <T extends Fragment & ActionModeStateListener> ActionMode start(T fragment) {
        AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
        // A fragment that is not attached has no activity, so no mode starts and the caller gets
        // null.
        if (activity == null) {
            return null;
        }
        return activity.startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(fragment.getMenu(), menu);
                // The title is set only here, so it shows the count at the moment the mode starts.
                mode.setTitle(String.format(fragment.getString(R.string.Selected), fragment.getSelectedCount()));
                fragment.onActionModeStateChanged(State.STARTED);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed when it is prepared
                // again.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return fragment.onOptionsItemSelected(item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the mode ends, whether the caller finishes it or the user closes
                // it.
                fragment.onActionModeStateChanged(State.FINISHED);
            }
        });
    }
}
