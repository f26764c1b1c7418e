/*
 * Decouples code that wants a UI effect from the screen that performs it: each event kind has a
 * single-method listener interface, one slot on an eagerly created singleton, a static setter that
 * fills or replaces that slot, and a static trigger that forwards its arguments. Triggers check
 * the slot for null first, so any event fired before a screen registers, or after it sets null, is
 * silently lost. Callers need no reference to the screen, but the screen must register before
 * events matter.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import navigation.AnimationBuilder;

import app.contacts.SortOrder;

import de.foxdox.postbox.R;

import app.ui2.BaseFragment;

/**
 * Facade to provide different static view events
 *
 */
public class UiActions {

    /**
     * OnSnackbarDelivery
     */
    @FunctionalInterface
    public interface SnackbarListener {
        /**
         * Receives a string resource id with whatever builder the caller passed;
         * showSnackbarAnimated fills it with fixed enter and exit animations.
         */
        void onSnackbar(int resId, AnimationBuilder animationBuilder);
    }

    /**
     * OnRefreshDelivery
     */
    @FunctionalInterface
    public interface RefreshListener {
        /**
         * Carries no data; refresh and reload are separate slots and fire different listeners.
         */
        void onRefresh();
    }

    /**
     * OnProgress
     */
    @FunctionalInterface
    public interface ProgressListener {
        /**
         * Gets the raw integer from showProgress; no range is enforced, so what the number
         * measures is agreed between caller and listener.
         */
        void onProgress(final int count);
    }

    /**
     * OnTitleDelivery
     */
    @FunctionalInterface
    public interface TitleListener {
        void onTitle(final String title);
    }

    /**
     * OnErrorDelivery
     */
    @FunctionalInterface
    public interface ErrorListener {
        void onError(final String message);
    }

    /**
     * OnResultDelivery
     */
    @FunctionalInterface
    public interface ResultListener {
        /**
         * Carries a SortOrder back to the screen that registered, via deliverResult.
         */
        void onResult(SortOrder sortOrder);
    }

    /**
     * OnCancelDelivery
     */
    @FunctionalInterface
    public interface CancelListener {
        /**
         * Fired by cancel(); distinct from close, dismiss and hide, each of which has its own
         * slot.
         */
        void onCancel();
    }

    /**
     * OnInfoDelivery
     */
    @FunctionalInterface
    public interface InfoListener {
        void onInfo(final String message);
    }

    /**
     * OnFragmentDelivery
     */
    @FunctionalInterface
    public interface FragmentListener {
        /**
         * addToBackstack is false when reached through showFragment, and whatever the caller chose
         * when reached through showFragmentAnimated.
         */
        void onFragment(Fragment fragment, boolean addToBackstack);
    }

    /**
     * OnActivityDelivery
     */
    @FunctionalInterface
    public interface ActivityListener {
        <T extends BaseFragment> void onActivity(Class<T> clazz);
    }

    /**
     * OnCloseDelivery
     */
    @FunctionalInterface
    public interface CloseListener {
        void onClose();
    }

    /**
     * OnReloadDelivery
     */
    @FunctionalInterface
    public interface ReloadListener {
        void onReload();
    }

    /**
     * OnLoadingDelivery
     */
    @FunctionalInterface
    public interface LoadingListener {
        void onLoading(boolean isLoading);
    }

    /**
     * OnHideDelivery
     */
    @FunctionalInterface
    public interface HideListener {
        void onHide();
    }

    /**
     * OnDismissDelivery
     */
    @FunctionalInterface
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * OnMessageDelivery
     */
    @FunctionalInterface
    public interface MessageListener {
        void onMessage(String message);
    }

    /**
     * Created at class load, so getInstance never returns null and all static methods share these
     * slots.
     */
    private static final UiActions instance = new UiActions();

    /**
     * One slot per event kind, each null until its setter runs; a slot holds one listener, so a
     * second registration silently replaces the first.
     */
    private CloseListener closeListener = null;
    private DismissListener dismissListener = null;
    private HideListener hideListener = null;
    private ProgressListener progressListener = null;
    private SnackbarListener snackbarListener = null;
    private LoadingListener loadingListener = null;
    private RefreshListener refreshListener = null;
    private ReloadListener reloadListener = null;
    private MessageListener messageListener = null;

    private CancelListener cancelListener = null;
    private TitleListener titleListener = null;
    private ErrorListener errorListener = null;
    private InfoListener infoListener = null;
    private ResultListener resultListener = null;

    /**
     * Navigation slots: the registered screen decides how to open an activity or place a fragment.
     */
    private ActivityListener activityListener = null;
    private FragmentListener fragmentListener = null;

    /**
     * Cancel
     */
    public static void cancel() {
        // Same pattern as every trigger below: look the listener up, call it only if present,
        // otherwise do nothing and report nothing back.
        if (UiActions.getInstance().getCancelListener() != null) {
            UiActions.getInstance().getCancelListener().onCancel();
        }
    }

    /**
     * Dismiss
     */
    public static void dismiss() {
        if (UiActions.getInstance().getDismissListener() != null) {
            UiActions.getInstance().getDismissListener().onDismiss();
        }
    }

    /**
     * Close
     */
    public static void close() {
        if (UiActions.getInstance().getCloseListener() != null) {
            UiActions.getInstance().getCloseListener().onClose();
        }
    }

    /**
     * Refresh
     */
    public static void refresh() {
        if (UiActions.getInstance().getRefreshListener() != null) {
            UiActions.getInstance().getRefreshListener().onRefresh();
        }
    }

    /**
     * Reload
     */
    public static void reload() {
        if (UiActions.getInstance().getReloadListener() != null) {
            UiActions.getInstance().getReloadListener().onReload();
        }
    }

    /**
     * Hide
     */
    public static void hide() {
        // hide, dismiss and close carry no arguments; which one a caller picks decides only which
        // registered listener reacts.
        if (UiActions.getInstance().getHideListener() != null) {
            UiActions.getInstance().getHideListener().onHide();
        }
    }

    /**
     * Loading
     */
    public static void setLoading(boolean enable) {
        // Passes enable straight through, so the listener must handle both true and false.
        if (UiActions.getInstance().getLoadingListener() != null) {
            UiActions.getInstance().getLoadingListener().onLoading(enable);
        }
    }

    /**
     * Progress
     */
    public static void showProgress(int progress) {
        // The value is forwarded unchanged; negative or oversized numbers reach the listener as
        // they are.
        if (UiActions.getInstance().getProgressListener() != null) {
            UiActions.getInstance().getProgressListener().onProgress(progress);
        }
    }

    /**
     * SnackbarWithAnimation
     */
    public static void showSnackbarAnimated(int snackbarResId) {
        // Builds a fresh AnimationBuilder with the enter, exit, pop_enter and pop_exit animation
        // resources on every call, even when no snackbar listener is set and the builder goes
        // unused.
        UiActions.showSnackbar(snackbarResId, AnimationBuilder.newBuilder().customAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).build());
    }

    /**
     * Snackbar
     */
    public static void showSnackbar(int snackbarResId, AnimationBuilder animationBuilder) {
        // animationBuilder is passed through without a null check, so a direct caller may hand the
        // listener null.
        if (UiActions.getInstance().getSnackbarListener() != null) {
            UiActions.getInstance().getSnackbarListener().onSnackbar(snackbarResId, animationBuilder);
        }
    }

    /**
     * Message
     */
    public static void showMessage(String message) {
        if (UiActions.getInstance().getMessageListener() != null) {
            UiActions.getInstance().getMessageListener().onMessage(message);
        }
    }

    /**
     * Error
     */
    public static void showError(String message) {
        // Error, info and message triggers each route to their own slot, so a screen that
        // registers only a MessageListener will not see showError or showInfo calls.
        if (UiActions.getInstance().getErrorListener() != null) {
            UiActions.getInstance().getErrorListener().onError(message);
        }
    }

    /**
     * Info
     */
    public static void showInfo(String message) {
        if (UiActions.getInstance().getInfoListener() != null) {
            UiActions.getInstance().getInfoListener().onInfo(message);
        }
    }

    /**
     * Title
     */
    public static void setTitle(String title) {
        // The title string is forwarded as given, null included.
        if (UiActions.getInstance().getTitleListener() != null) {
            UiActions.getInstance().getTitleListener().onTitle(title);
        }
    }

    /**
     * Activity
     */
    public static void openActivity(Class<BaseFragment> clazz) {
        // ActivityListener.onActivity is generic, so this call binds its type parameter to
        // BaseFragment itself.
        if (UiActions.getInstance().getActivityListener() != null) {
            UiActions.getInstance().getActivityListener().onActivity(clazz);
        }
    }

    /**
     * Fragment (no backstack)
     */
    public static void showFragment(Fragment fragment) {
        // Shortcut that always passes addToBackstack as false.
        showFragmentAnimated(fragment, false);
    }

    /**
     * Fragment (backstack)
     */
    public static void showFragmentAnimated(Fragment fragment, boolean addToBackstack) {
        // Despite its name, this method supplies no animation; it only forwards the fragment and
        // the back-stack flag.
        if (UiActions.getInstance().getFragmentListener() != null) {
            UiActions.getInstance().getFragmentListener().onFragment(fragment, addToBackstack);
        }
    }

    /**
     * Result
     */
    public static void deliverResult(SortOrder sortOrder) {
        // A null sortOrder is forwarded unchanged.
        if (UiActions.getInstance().getResultListener() != null) {
            UiActions.getInstance().getResultListener().onResult(sortOrder);
        }
    }

    /**
     * Serves mainly the static methods; the instance exposes no public state of its own.
     */
    public static UiActions getInstance() {
        return instance;
    }

    /**
     * Attach Title Listener
     */
    public static void setTitleListener(TitleListener titleListener) {
        // Every setter writes its slot directly on the singleton; pass null to detach, so later
        // events are dropped instead of reaching the old listener.
        UiActions.getInstance().titleListener = titleListener;
    }

    /**
     * Attach Hide Listener
     */
    public static void setHideListener(HideListener hideListener) {
        UiActions.getInstance().hideListener = hideListener;
    }

    /**
     * Attach Progress Listener
     */
    public static void setProgressListener(ProgressListener progressListener) {
        // Only one progress listener exists at a time; registering a second screen stops progress
        // from reaching the first.
        UiActions.getInstance().progressListener = progressListener;
    }

    /**
     * Attach Snackbar Listener
     */
    public static void setSnackbarListener(SnackbarListener snackbarListener) {
        UiActions.getInstance().snackbarListener = snackbarListener;
    }

    /**
     * Attach Loading Listener
     */
    public static void setLoadingListener(LoadingListener loadingListener) {
        UiActions.getInstance().loadingListener = loadingListener;
    }

    /**
     * Attach Reload Listener
     */
    public static void setReloadListener(ReloadListener reloadListener) {
        UiActions.getInstance().reloadListener = reloadListener;
    }

    /**
     * Attach Refresh Listener
     */
    public static void setRefreshListener(RefreshListener refreshListener) {
        UiActions.getInstance().refreshListener = refreshListener;
    }

    /**
     * Attach Dismiss Listener
     */
    public static void setDismissListener(DismissListener dismissListener) {
        UiActions.getInstance().dismissListener = dismissListener;
    }

    /**
     * Attach Message Listener
     */
    public static void setMessageListener(MessageListener messageListener) {
        UiActions.getInstance().messageListener = messageListener;
    }

    /**
     * Attach Close Listener
     */
    public static void setCloseListener(CloseListener closeListener) {
        UiActions.getInstance().closeListener = closeListener;
    }

    /**
     * Attach Activity Listener
     */
    public static void setActivityListener(ActivityListener activityListener) {
        // Replacing this listener changes where openActivity goes for every later caller at once.
        UiActions.getInstance().activityListener = activityListener;
    }

    /**
     * Attach Fragment Listener
     */
    public static void setFragmentListener(FragmentListener fragmentListener) {
        // Both showFragment and showFragmentAnimated depend on this one slot.
        UiActions.getInstance().fragmentListener = fragmentListener;
    }

    /**
     * Attach Error Listener
     */
    public static void setErrorListener(ErrorListener errorListener) {
        UiActions.getInstance().errorListener = errorListener;
    }

    /**
     * Attach Info Listener
     */
    public static void setInfoListener(InfoListener infoListener) {
        UiActions.getInstance().infoListener = infoListener;
    }

    /**
     * Attach Result Listener
     */
    public static void setResultListener(ResultListener resultListener) {
        UiActions.getInstance().resultListener = resultListener;
    }

    /**
     * Attach Cancel Listener
     */
    public static void setCancelListener(CancelListener cancelListener) {
        UiActions.getInstance().cancelListener = cancelListener;
    }

    /**
     * These private getters are read only by the triggers above; each trigger calls getInstance
     * twice, once for the null check and once for the call.
     */
    private TitleListener getTitleListener() {
        return titleListener;
    }

    private HideListener getHideListener() {
        return hideListener;
    }

    private ProgressListener getProgressListener() {
        return progressListener;
    }

    private SnackbarListener getSnackbarListener() {
        return snackbarListener;
    }

    private LoadingListener getLoadingListener() {
        return loadingListener;
    }

    private RefreshListener getRefreshListener() {
        return refreshListener;
    }

    private ReloadListener getReloadListener() {
        return reloadListener;
    }

    private DismissListener getDismissListener() {
        return dismissListener;
    }

    private MessageListener getMessageListener() {
        return messageListener;
    }

    private CloseListener getCloseListener() {
        return closeListener;
    }

    private ActivityListener getActivityListener() {
        return activityListener;
    }

    private FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    private CancelListener getCancelListener() {
        return cancelListener;
    }

    private ErrorListener getErrorListener() {
        return errorListener;
    }

    private InfoListener getInfoListener() {
        return infoListener;
    }

    private ResultListener getResultListener() {
        return resultListener;
    }
}
