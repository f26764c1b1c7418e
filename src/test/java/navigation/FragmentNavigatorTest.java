/*
 * Checks FragmentNavigator's back behaviour with three tabs whose roots are plain fragments.
 * Popping a pushed fragment returns to its tab's root. Popping at a root returns to the tab
 * selected before, whose root fragment is the same instance as before. Popping with no earlier tab
 * left returns false.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FragmentNavigatorTest {

    /**
     * Builds the navigator in onCreate with a root provider for three tabs; the test reads the
     * package-private field after setup.
     */
    public static class HostActivity extends AppCompatActivity {
        FragmentNavigator navigator;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme must be set before super.onCreate, or AppCompatActivity fails to
            // create its views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            // Fragment transactions need a container id, so the container gets a generated one.
            container.setId(View.generateViewId());
            setContentView(container);
            navigator = FragmentNavigator.builder(savedInstanceState, getSupportFragmentManager(), container.getId())
                    .withRootProvider(position -> new Fragment(), 3)
                    .build();
        }
    }

    @Test
    public void backPopsThePushedFragmentThenReturnsToThePreviousTab() {
        // setup drives the activity through create, start and resume, so tab 0's root is already
        // shown.
        FragmentNavigator navigator = Robolectric.buildActivity(HostActivity.class).setup().get().navigator;
        Fragment firstRoot = navigator.getCurrentFragment();
        navigator.selectTab(2, null);
        Fragment secondRoot = navigator.getCurrentFragment();
        Fragment pushed = new Fragment();
        navigator.addFragment(pushed, null);
        assertSame(pushed, navigator.getCurrentFragment());
        assertFalse(navigator.isRootFragment());

        // Back from a pushed fragment pops it and stays on the tab.
        assertTrue(navigator.popFragment(null));
        assertSame(secondRoot, navigator.getCurrentFragment());
        assertTrue(navigator.isRootFragment());
        // The pop may still be running, so the fragment counts as gone if it is removing or no
        // longer added.
        assertTrue(pushed.isRemoving() || !pushed.isAdded());

        // Back at a tab root goes to the previously selected tab, whose root is kept.
        assertTrue(navigator.popFragment(null));
        assertSame(firstRoot, navigator.getCurrentFragment());
        assertTrue(firstRoot.isAdded() && !firstRoot.isDetached());
        // After returning to the first tab, the back stack holds one entry.
        assertEquals(1, navigator.getBackStack().size());

        // With no earlier tab left, back does nothing.
        assertFalse(navigator.popFragment(null));
        assertSame(firstRoot, navigator.getCurrentFragment());
    }
}
