package de.almelor.project.android.smingo_valvono.events;

import androidx.fragment.app.Fragment;

/**
 * Event asking the scanner's activity to show a fragment over the current one.
 */
public class FragmentWrapper {

    private final Fragment fragment;

    /**
     * The activity adds and stacks this very fragment instance.
     */
    public FragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
