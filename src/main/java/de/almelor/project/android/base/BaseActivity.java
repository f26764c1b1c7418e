package de.almelor.project.android.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.almelor.project.android.smingo_valvono.R;
import de.almelor.project.android.smingo_valvono.events.FragmentWrapper;

import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the scanner's activities: shows its fragments one over the other in a container and
 * keeps them in the master stack (detail stack for a second pane), so going back removes the top
 * one. A fragment asks for another to be shown by posting a FragmentWrapper on the event bus.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final Stack<Fragment> masterStack = new Stack<>();
    protected final Stack<Fragment> detailStack = new Stack<>();

    /**
     * When set, the first back press on the last fragment does not leave the activity.
     */
    protected boolean forceDoubleBackPressToExit = true;
    private long lastBackPress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so FragmentWrapper events only reach this
        // activity between those two calls.
        BaseApplication.getEventBus().register(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * A layout id of zero or less gives the default layout: one fragment container.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID > 0 ? layoutResID : R.layout.activity_base);
    }

    @Subscribe
    public void onFragmentWrapperEvent(FragmentWrapper wrapper) {
        addFragment(wrapper);
    }

    public void addFragment(FragmentWrapper wrapper) {
        Fragment fragment = wrapper.getFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_view, fragment).commit();
        // The stack follows the order of the add transactions, so back removes the fragment added
        // last. The detail stack is not touched here.
        masterStack.push(fragment);
        // The up arrow shows only while there is a fragment below the top one to go back to.
        changeNavigationItem(masterStack.size() > 1);
    }

    public void changeNavigationItem(boolean homeAsUp) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    /**
     * Back from the toolbar's navigation icon; nothing happens while navigation is locked.
     */
    public void onBackPressed(boolean allowed) {
        if (allowed) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // An empty stack gives null, which fails the instanceof check, so the press falls through
        // to the checks below.
        Fragment top = masterStack.isEmpty() ? null : masterStack.lastElement();
        if (top instanceof ValvoNoBaseFragment && ((ValvoNoBaseFragment) top).onBackPressed2()) {
            return;
        }
        if (masterStack.size() > 1) {
            getSupportFragmentManager().beginTransaction().remove(masterStack.pop()).commit();
            changeNavigationItem(masterStack.size() > 1);
            // lastElement cannot throw here, because the stack held at least two fragments before
            // the pop.
            if (masterStack.lastElement() instanceof ValvoNoBaseFragment) {
                ((ValvoNoBaseFragment) masterStack.lastElement()).onReturnedTo();
            }
            return;
        }
        // lastBackPress starts at 0, so the first press on the last fragment is always swallowed.
        // Another press within 2000 ms reaches super and leaves; a later one is swallowed again.
        if (forceDoubleBackPressToExit && System.currentTimeMillis() - lastBackPress > 2000) {
            lastBackPress = System.currentTimeMillis();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The activity finishes on TRIM_MEMORY_COMPLETE only when a subclass opts in; by default
        // it stays.
        if (level == TRIM_MEMORY_COMPLETE && shouldFinishActivityOnTrimMemoryComplete()) {
            finish();
        }
    }

    protected boolean shouldFinishActivityOnTrimMemoryComplete() {
        return false;
    }

    /**
     * Leaves the screen; subclasses add what their session needs.
     */
    protected void logout() {
        finish();
    }
}
