package de.almelor.project.android.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.helper.SO_ValvoNoLayoutHelper;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import de.almelor.project.android.smingo_valvono.events.PushEvent;

import de.almelor.project.android.smingo_valvono.R;

public abstract class BaseFragment extends BottomSheetDialogFragment {

    public static final String TAG = BaseFragment.class.getSimpleName();

    protected CoordinatorLayout coordinatorLayout;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbar;
    protected Toolbar toolbar;
    protected RelativeLayout contentPanel;
    protected ViewGroup contentContainer;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ProgressBar progressBar;
    protected TabLayout tabLayout;
    protected FloatingActionButton floatingActionButton;
    protected RelativeLayout emptyLayout;
    protected RelativeLayout errorLayout;
    protected RelativeLayout loadingLayout;
    protected DrawerLayout drawerLayout;
    protected ViewGroup bottomContainer;
    protected ViewGroup additionalContainer;
    protected ViewGroup rootView;

    protected boolean navigationLocked = false;
    protected boolean isDialog = false;
    protected boolean showNavigationIcon = true;
    protected boolean showActionBar = true;
    protected boolean forceDialog = false;

    protected boolean refreshing;
    protected boolean hasMenu = false;
    protected String selectedNavigationTitle;
    protected String instanceId;
    protected boolean initialized  = false;
    protected String pendingTitle  = null;

    /**
     * List of paths that will be handled as push notification
     */
    protected List<String> pushEntryPaths;

    /**
     * The primary method to update the
     * menu for the current action bar. The menu
     * resource is taken from {@link #getMenuResourceId() getMenuResourceId}
     *
     * @param menu                      The menu instance
     * @param inflater                  The menu inflater
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The menu is set again in onViewCreated, so without a toolbar this callback leaves the
        // menu alone.
        if (getToolbar() != null) {
            setMenuResource(getMenuResourceId());
        }
    }

    /**
     * This is the primary method to replace the menu resource at runtime!
     * The toolbar menu is cleared and, for a positive resource id, the given
     * menu is inflated and {@link #onToolbarCreated(Toolbar)} is triggered.
     * Afterwards the toolbar icons are colorized with {@link #getFallbackMenuResId()}.
     * <br><br>
     * It is recommended to check if the toolbar is available before calling this method!
     *
     * @param resource The menu resource id
     */
    protected void setMenuResource(final int resource) {
        // The menu is cleared even when the new resource is zero or negative, so such a value
        // removes every item and nothing is inflated.
        if (getToolbar() != null && getToolbar().getMenu() != null) {
            // Remove all items from menu first
            getToolbar().getMenu().clear();
        }
        // Only a positive resource id is inflated, and only then is onToolbarCreated called; the
        // tint below runs in both cases.
        if (resource > 0) {
            // This line does not check the toolbar for null, so the caller must make sure the
            // toolbar exists before passing a positive resource.
            getToolbar().inflateMenu(resource);
            getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Toolbar clicks go through onOptionsItemSelected, so the clearTitleItem
                    // handling applies to them too.
                    return onOptionsItemSelected(menuItem);
                }
            });
            // Finally call the listener
            onToolbarCreated(getToolbar());
        }
        // The default fallback is -1, which used as a colour int is opaque white, so the icons are
        // tinted white unless a subclass overrides it.
        applyToolbarTint(getFallbackMenuResId());
    }

    /**
     * Each view lookup may return null when the chosen layout lacks that id; every later use of
     * these fields checks for null first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view
        rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);

        // The casts assume that any view found under these ids has the expected type; a view of
        // another type throws ClassCastException here.
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbar);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        contentPanel = (RelativeLayout) rootView.findViewById(R.id.contentPanel);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.contentContainer);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        floatingActionButton = (FloatingActionButton) rootView.findViewById(R.id.floatingActionButton);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorLayout);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingLayout);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawerLayout);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.bottomContainer);
        additionalContainer = (ViewGroup) rootView.findViewById(R.id.additionalContainer);

        // Check if the content panel is available and hide it
        // if useCollapsingToolbar returns false. Otherwise
        // set the layout to VISIBLE
        if (contentPanel != null) {
            // The content panel is shown only when the collapsing toolbar is used; onResume later
            // copies this visibility to the header layout.
            if (useCollapsingToolbar()) {
                contentPanel.setVisibility(View.VISIBLE);
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }

        if (toolbar != null) {
            // Load the actual navigation icons
            if (showNavigationIcon) {
                // isDialog is set in onCreateDialog, which runs before onCreateView, so a fragment
                // shown as a dialog gets the dialog icon.
                int icon = !isDialog ? R.drawable.navigationIcon : R.drawable.dialogNavigationIcon;
                toolbar.setNavigationIcon(getActivity().getResources().getDrawable(icon));
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read when the click happens, not when the listener is set,
                        // so a later change to isDialog changes what the button does.
                        if (!isDialog) {
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).onBackPressed(!navigationLocked);
                            } else {
                                // Just handle as fallback
                                getActivity().onBackPressed();
                            }
                        } else {
                            // In dialog mode the click closes the dialog instead of going back in
                            // the activity.
                            if (getDialog() != null ) {
                                getDialog().dismiss();
                            }
                        }
                    }
                });
            } else {
                // Check if the activity is an instance of BaseActivity and
                // remove the navigation item, unless the navigation is locked
                // while the actionBar is shown
                if (navigationLocked && showActionBar) {
                    // Nothing to do here
                } else {
                    // Nothing is done when navigation is locked and the action bar is shown; in
                    // every other case the toolbar becomes the support action bar and the
                    // navigation item is hidden.
                    if (getActivity() instanceof BaseActivity) {
                        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
                        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
                            ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                        // Hide the current navigation item
                        ((BaseActivity) getActivity()).changeNavigationItem(false);
                    }
                }
            }
        }

        // Check if a drawer layout can be found
        // and lock it closed
        if (drawerLayout != null) {
            // The drawer is kept closed so it cannot be swiped open while this fragment is shown.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        // Now check if swipe refresh layout is available
        // and initialize it
        if (swipeRefreshLayout != null) {
            // The swipe gesture is turned off completely when refresh is not enabled, so onRefresh
            // is never called in that case.
            if (isRefreshEnabled()) {
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.refreshColor);
                swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refreshing flag is set before the subclass hook runs, so the hook
                        // sees it as true; nothing in this class sets it back to false.
                        refreshing = true;
                        BaseFragment.this.onRefresh();
                    }
                });
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }

        // The title is applied once when the view is created, using the title read from the
        // arguments in onCreate.
        updateTitle();
        return rootView;
    }

    /**
     * Registration is guarded because EventBus throws when the same subscriber is registered
     * twice.
     */
    public void registerBus() {
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }
        // The fallback tint is applied only when the collapsing toolbar is not used.
        if (!useCollapsingToolbar()) {
            applyToolbarTint(getFallbackMenuResId());
        }
    }

    public void setNavigationLocked(boolean locked) {
        this.navigationLocked = locked;
    }

    public void setShowActionBar(boolean show) {
        this.showActionBar = show;
    }

    public void setShowNavigationIcon(boolean show) {
        this.showNavigationIcon = show;
    }

    /**
     * Implement this method to return true if refresh should be enabled, false otherwise
     *
     * @return true if you want to enable refresh.
     */
    protected abstract boolean isRefreshEnabled();

    /**
     * Implement this method if you want to support refresh
     */
    protected abstract void onRefresh();

    /**
     * Implement this method to change the menu
     * resource at runtime
     *
     * @return the menu resource
     */
    protected abstract int getMenuResourceId();

    /**
     * Defines if the fragment should support a collapsing toolbar and
     * the toolbar should be visible
     *
     * @return  {@code boolean} if the toolbar should be visible
     */
    protected abstract boolean useCollapsingToolbar();

    /**
     * Returns the visibility state
     * of the header view
     *
     * @return boolean whether the header is visible or not
     */
    protected boolean isHeaderVisible() {
        // Returning false stops onResume from copying the content panel visibility to the header
        // layout.
        return true;
    }

    /**
     * This method will be used to define the
     * layout for this fragment. To use the
     * defaults return {@link LayoutIds#defaultLayout} or
     * just simply pass the method to Super!
     *
     * @return  int of the layout resource
     */
    protected int getLayoutResId() {
        return R.layout.defaultLayout;
    }

    /**
     * This method returns the fallback color for toolbar menu buttons
     * that need to be colorized.
     *
     * @return int<sub>color</sub> to colorize the icons
     */
    protected int getFallbackMenuResId() {
        // The default of -1 tints the icons opaque white.
        return -1;
    }

    /**
     * Returns the toolbar
     *
     * @return Toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows the progress bar of the
     * loading fragment if it is present
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (rootView != null) {
            // This lookup is a fallback for when the field is null; it finds the same id, so it
            // usually changes nothing unless the field was never assigned.
            View progressView  = (ProgressBar) rootView.findViewById(R.id.progressBar);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the progress bar if it is currently present
     */
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        } else if (rootView != null) {
            View progressView  = (ProgressBar) rootView.findViewById(R.id.progressBar);
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the given title as pending title
     * if the toolbar is available
     *
     * @param title  the title of this navigation item
     */
    protected void setTitle(final String title) {
        // The title is only stored as pending and is not shown here; the toolbar and action bar
        // titles come from selectedNavigationTitle.
        setTitleInternal(title, false);
    }

    /**
     * Stores the given title as pending title
     * if the toolbar is available
     *
     * @param title             the title of this navigation item
     * @param ignoreSelection   indicator whether the current navigation item should be check for select state
     */
    protected void setTitleInternal(final String title, final boolean ignoreSelection) {
        // Without a toolbar the title is dropped and pendingTitle keeps its old value.
        if (getToolbar() != null) {
            pendingTitle    = title;
        }
    }

    /**
     * This method is invoked when the set navigation item
     * changes. Does nothing by default
     *
     * @param itemId         the id of the selected item
     * @param isDrawerItem   a boolean whether the selected item is a drawer or bottom menu item
     */
    protected void onNavigationItemChanged(final int itemId, final boolean isDrawerItem) {

    }

    /**
     * Hook for a launched intent together with its
     * request code. Does nothing by default
     *
     * @param intent        the launched intent
     * @param requestCode   the request code
     */
    public void onIntentLaunched(final Intent intent, final int requestCode) {

    }

    /**
     * This method will be invoked, when a new
     * intent will be passed to the current fragment
     * instance
     *
     * @param intent Intent
     */
    public void onNewIntent(Intent intent) {

    }

    /**
     * Hook for a received activity result. Does nothing by default
     *
     * @param requestCode   the request code
     * @param resultCode    the result code
     * @param data          the result data
     */
    public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Dismisses the dialog if this fragment is shown as dialog
     * and the dialog is currently showing
     *
     * @return true if the dialog has been dismissed
     */
    public boolean dismissIfShowing() {
        // The dialog is not checked for null, so a fragment marked as a dialog must still have its
        // dialog when this is called.
        if (isDialog && getDialog().isShowing()) {
            getDialog().dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The clear-title item only clears pendingTitle; it still goes on to the superclass
        // handler.
        if (item.getItemId() == R.id.clearTitleItem) {
            setTitle(null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the title of the collapsing toolbar or of the
     * action bar and toolbar with the selected navigation title
     */
    protected void updateTitle() {
        // With a collapsing toolbar the title goes on that layout; otherwise its title is turned
        // off and the action bar and toolbar show the title instead.
        if (useCollapsingToolbar()) {
            if (collapsingToolbar != null) {
                // Set the navigation title and enable the title
                collapsingToolbar.setTitle(selectedNavigationTitle);
                collapsingToolbar.setTitleEnabled(true);
            }
        } else {
            if (collapsingToolbar != null) {
                collapsingToolbar.setTitleEnabled(false);
            }
            // Check if the activity is an instance of BaseActivity
            if (getActivity() != null) {
                if (getActivity() instanceof BaseActivity) {
                    if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
                        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(selectedNavigationTitle);
                    }
                }
            }
            if (getToolbar() != null) {
                getToolbar().setTitle(selectedNavigationTitle);
            }
        }
    }

    /**
     * Unregistering in onPause and registering again in onResume means events are only delivered
     * while the fragment is resumed.
     */
    @Override
    public void onPause() {
        // Unregister the current fragment instance from
        // the EventBus object
        BaseApplication.getEventBus().unregister(this);
        super.onPause();
    }

    /**
     * When resumed register the bus
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.getEventBus().isRegistered(this)) {
            BaseApplication.getEventBus().register(this);
        }
        // Check if the header panel can be synced with the new visibility state
        if (isHeaderVisible() && contentPanel != null) {
            // rootView is not checked for null here, because contentPanel can only be non-null
            // after onCreateView has set rootView.
            RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(R.id.headerLayout);
            if (headerLayout != null) {
                headerLayout.setVisibility(contentPanel.getVisibility());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Change the background color of the fragment root view
        if (rootView != null) {
            // The background colour is set in onViewCreated, so the activity must still be
            // attached for getDefaultBackgroundColor to work.
            rootView.setBackgroundColor(getDefaultBackgroundColor());
        }
        // Now update the toolbar
        if (getToolbar() != null) {
            // The menu is built again once the view exists, because onCreateOptionsMenu may run
            // before the toolbar is assigned.
            setMenuResource(getMenuResourceId());
        }
    }

    /**
     * Creates a dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // isDialog is only set to true here and is never reset, so the fragment stays in dialog
        // mode for its whole life.
        Dialog dialog = null;
        // Set the dialog state
        isDialog = true;
        if (forceDialog) {
            // forceDialog skips the bottom sheet dialog and creates a plain Dialog with the
            // fragment theme instead.
            dialog = new Dialog(getContext(), getTheme());
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        // Hide the dialog title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The dialog is closed only by code or by the navigation icon, not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A new id is made on every onCreate, including after a state restore, because it is not
        // saved in the instance state.
        instanceId = UUID.randomUUID().toString();
        // Read the optional arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A null title argument leaves selectedNavigationTitle unchanged.
            if (arguments.getString("SO_BaseFragment_SelectedNavigationItemTitle", null) != null) {
                selectedNavigationTitle = arguments.getString("SO_BaseFragment_SelectedNavigationItemTitle", null);
            }
            if (arguments.containsKey("SO_BaseFragment_PushEntryPathList")) {
                pushEntryPaths = arguments.getStringArrayList("SO_BaseFragment_PushEntryPathList");
            }
            // forceDialog is read here, before onCreateDialog runs, so the argument decides which
            // dialog type is created.
            forceDialog = arguments.getBoolean("SO_BaseFragment_ForceDialog", false);
        }
    }

    protected int getDefaultBackgroundColor() {
        return getActivity().getResources().getColor(R.color.backgroundColor);
    }

    /**
     * Hook for subclasses to prepare the instance.
     * Does nothing by default
     */
    protected void onPrepare() {
    }

    /**
     * This method is a listener implementation to
     * register changes to the toolbar instance. It is triggered
     * after a menu resource has been inflated into the toolbar
     *
     * @param toolbar       The current toolbar instance
     */
    protected void onToolbarCreated(final Toolbar toolbar) {

    }

    /**
     * The main callback for updating the toolbar
     * menu icons to the fallback color
     *
     * @param color         color of the icons
     */
    protected void applyToolbarTint(final int color) {
        // The isAdded check stops tinting when the fragment is no longer attached to its activity.
        if (isAdded() && getToolbar() != null) {
            SO_ValvoNoLayoutHelper.colorizeToolbarIcons(getToolbar(), color);
            SO_ValvoNoLayoutHelper.colorizeMenuIcons(getToolbar().getMenu(), color);
        }
    }

    /**
     * A method used for handling a permission result
     *
     * @param requestCode           the request code
     * @param permissions           the requested permissions
     * @param grantResults          the grant results
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Delivered on the main thread; the subscriber is registered only between onResume and
     * onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingPushEvent(final PushEvent event) {
        // While attached, every push event ends with the throw below.
        if (getActivity() != null) {
            // Fails with a NullPointerException while the fragment is attached
            throw null;
        }
    }

}
