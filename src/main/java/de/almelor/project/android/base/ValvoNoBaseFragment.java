package de.almelor.project.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Base of the scanner's fragments (chooser, crop, filter, pager, live preview): the base layout's
 * content container is contentView, into which each inflates its own layout; title is shown in
 * the toolbar whenever the fragment is shown.
 */
public abstract class ValvoNoBaseFragment extends BaseFragment {

    protected ViewGroup contentView;
    protected String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // contentContainer is filled by super.onCreateView, so this assignment has to follow that
        // call.
        contentView = contentContainer;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is applied only once the view exists. onShow does nothing while the title bar
        // or the title is null.
        onShow();
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the base class's onDestroy.
        onCleanup();
        super.onDestroy();
    }

    public Toolbar getTitleBar() {
        return getToolbar();
    }

    public View getToolbarView() {
        return getToolbar();
    }

    /** Shows the title; called when the fragment's view is made and when it is on top again. */
    public void onShow() {
        if (getTitleBar() != null && title != null) {
            getTitleBar().setTitle(title);
        }
    }

    public void onFragmentShown() {
        onShow();
    }

    /** Called by the activity when the fragments above this one were removed. */
    public void onReturnedTo() {
        onFragmentShown();
    }

    public void refreshView() {
        if (getView() != null) {
            getView().invalidate();
        }
    }

    /** Back pressed while this fragment is on top; true when it handled the press itself. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean onBackPressed2() {
        // The activity calls this one, and it forwards to onBackPressed, which subclasses
        // override.
        return onBackPressed();
    }

    /** Frees what the fragment holds; called when it is destroyed. */
    protected abstract void onCleanup();

    /** The toolbar menu, 0 for none. */
    protected abstract int getMenuResId();

    protected abstract boolean isSwipeEnabled();

    protected abstract boolean isPagerEnabled();

    @Override
    protected int getMenuResourceId() {
        return getMenuResId();
    }

    /**
     * Scanner fragments have no refresh, so onRefresh stays empty.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected boolean useCollapsingToolbar() {
        return false;
    }
}
