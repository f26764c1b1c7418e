package actionmode;

/**
 * A screen that runs a selection action mode through {@link ActionModeHelper}: it names the menu,
 * reports how many items are selected and hears when the mode starts and ends.
 */
public interface ActionModeStateListener {

    /**
     * Menu resource inflated into the action mode when it starts.
     */
    int getMenu();

    int getSelectedCount();

    void onActionModeStateChanged(ActionModeHelper.State state);
}
