/*
 * Relays permission outcomes to one registered receiver per kind: a state listener gets a request
 * code with a granted flag, and a result listener gets a UserProfile. Both slots live on an
 * eagerly created singleton, and events sent while a slot is empty are dropped.
 */
package app.ui;

import app.account.UserProfile;

/**
 * PermissionCallbacks
 *
 */
public class PermissionCallbacks {

    @FunctionalInterface
    public interface PermissionResultListener {
        void onResultReceived(UserProfile userProfile);
    }

    @FunctionalInterface
    public interface PermissionStateListener {
        void onState(int requestCode, boolean grantedOrNot);
    }

    private static final PermissionCallbacks instance = new PermissionCallbacks();
    /**
     * Each slot holds at most one listener; null means notifications of that kind go nowhere.
     */
    private PermissionStateListener stateListener = null;
    private PermissionResultListener resultListener = null;

    public static PermissionCallbacks getInstance() {
        return instance;
    }

    private PermissionStateListener getStateListener() {
        return stateListener;
    }

    private PermissionResultListener getResultListener() {
        return resultListener;
    }

    public static void notifyState(int requestCode, boolean granted) {
        if (PermissionCallbacks.getInstance().getStateListener() != null) {
            PermissionCallbacks.getInstance().getStateListener().onState(requestCode, granted);
        }
    }

    public static void notifyResult(UserProfile userProfile) {
        if (PermissionCallbacks.getInstance().getResultListener() != null) {
            PermissionCallbacks.getInstance().getResultListener().onResultReceived(userProfile);
        }
    }

    /**
     * Replaces any earlier listener rather than adding to it; passing null detaches the current
     * one.
     */
    public static void setStateListener(PermissionStateListener permissionStateListener) {
        PermissionCallbacks.getInstance().stateListener = permissionStateListener;
    }

    public static void setResultListener(PermissionResultListener permissionResultListener) {
        PermissionCallbacks.getInstance().resultListener = permissionResultListener;
    }
}
