/*
 * Lets code without a View ask for a snackbar by forwarding each request to a shower that the UI
 * host registers, one for literal text and one for string resource ids. Requests made while the
 * matching shower is null are dropped without error.
 */
package app.ui;

import android.view.View;

/**
 * Snackbar manager
 */
public class SnackbarManager {

    @FunctionalInterface
    public interface TextSnackbarShower {
        /**
         * Implementations receive the text, a duration, and an optional action label with its
         * click handler, any of which may be null or 0 as passed by the show methods below.
         */
        void show(final String text, final int duration, final String actionText, final View.OnClickListener onClickListener);
    }

    @FunctionalInterface
    public interface ResSnackbarShower {
        void show(final int textResId, final int duration, final String actionText, final View.OnClickListener onClickListener);
    }

    private static final SnackbarManager instance = new SnackbarManager();
    private TextSnackbarShower textShower = null;
    private ResSnackbarShower resShower = null;

    public static SnackbarManager getInstance() {
        return instance;
    }

    private TextSnackbarShower getTextShower() {
        return textShower;
    }

    private ResSnackbarShower getResShower() {
        return resShower;
    }

    /**
     * Fixed duration 0 and no action; the shower decides what 0 means.
     */
    public static void showResSnackbar(int resId) {
        if (SnackbarManager.getInstance().getResShower() != null) {
            SnackbarManager.getInstance().getResShower().show(resId, 0, null, null);
        }
    }

    public static void showTextSnackbar(String text) {
        if (SnackbarManager.getInstance().getTextShower() != null) {
            SnackbarManager.getInstance().getTextShower().show(text, 0, null, null);
        }
    }

    public static void showTextSnackbarWithAction(String text, int duration, String actionText) {
        if (SnackbarManager.getInstance().getTextShower() != null) {
            SnackbarManager.getInstance().getTextShower().show(text, duration, actionText, view -> SnackbarManager.onActionClicked(view));
        }
    }

    /**
     * Unlike showTextSnackbarWithAction, the duration is always 0 and the caller's own listener
     * handles the action click.
     */
    public static void showTextSnackbarWithListener(String text, String actionText, View.OnClickListener onClickListener) {
        if (SnackbarManager.getInstance().getTextShower() != null) {
            SnackbarManager.getInstance().getTextShower().show(text, 0, actionText, onClickListener);
        }
    }

    public static void setTextShower(TextSnackbarShower textShower) {
        SnackbarManager.getInstance().textShower = textShower;
    }

    public static void setResShower(ResSnackbarShower textShower) {
        SnackbarManager.getInstance().resShower = textShower;
    }

    private static void onActionClicked(View view) {
    }
}
