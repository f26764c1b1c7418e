/*
 * Keeps a list of fragments per tab, root first, and shows only the current tab's top fragment in
 * the container, detaching the others so the FragmentManager keeps them. selectTab and addFragment
 * add or attach fragments. Back goes through the SetHistory built in the constructor, which gets
 * this navigator as both its store and its recorder, so tryPop and switchTo are the callbacks it
 * acts through. Every transaction is committed with commitNow, so the stacks change only after the
 * FragmentManager has. onSaveInstanceState writes each stack as fragment tags, and build looks the
 * restored fragments up by those tags.
 */
package navigation;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.history.HistoryController;
import app.history.SetHistory;
import app.navigation.ActionRecorder;
import app.navigation.HistoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one back stack of fragments per tab in one container. Back pops the current tab's stack;
 * at a tab root it steps back through the tab history (each tab once, in order of its latest
 * visit) to the previously selected tab.
 */
public class FragmentNavigator implements HistoryStore, ActionRecorder {

    /**
     * These are Bundle keys; the stack key gets the tab index appended, so the third tab is saved
     * under navigator_stack_2.
     */
    private static final String EXTRA_CURRENT_TAB = "navigator_current_tab";
    private static final String EXTRA_TAG_COUNT = "navigator_tag_count";
    private static final String EXTRA_STACK = "navigator_stack_";

    /**
     * Creates the root fragment of a tab the first time it is shown.
     */
    public interface RootProvider {
        Fragment createRootFragment(int position);
    }

    public interface TransactionListener {
        /**
         * A tab was selected; fragment is its top fragment.
         */
        void onFragmentAdded(Fragment fragment, int position);

        /**
         * The current tab's stack changed; fragment is its new top fragment.
         */
        void onFragmentChanged(Fragment fragment, TransactionInfo transactionInfo);
    }

    /**
     * What changed the current tab's stack.
     */
    public enum TransactionInfo {
        PUSH, POP, CLEAR
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final RootProvider rootProvider;
    private final TransactionListener listener;
    /**
     * Holds one list per tab, sized by rootCount in the constructor; a tab's list stays empty
     * until that tab is first selected or restored.
     */
    private final List<List<Fragment>> stacks = new ArrayList<>();
    private final HistoryController history;
    /**
     * Stays -1 until the first tab is selected or restored; methods that index stacks by it need a
     * tab selected.
     */
    private int currentTab = -1;
    /**
     * Counter behind nextTag; it is saved and restored so tags made after a restore do not repeat
     * the tags of restored fragments.
     */
    private int tagCount;

    private FragmentNavigator(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        rootProvider = builder.rootProvider;
        listener = builder.listener;
        // withRootProvider must run before build: with the default rootCount of 0 there are no
        // stacks, and build's selectTab(0) fails on stacks.get.
        for (int i = 0; i < builder.rootCount; i++) {
            stacks.add(new ArrayList<>());
        }
        history = new SetHistory(this, this);
    }

    public static Builder builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    public static final class Builder {
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        private RootProvider rootProvider;
        private int rootCount;
        private TransactionListener listener;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public Builder withListener(TransactionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * rootCount is the number of tabs.
         */
        public Builder withRootProvider(RootProvider rootProvider, int rootCount) {
            this.rootProvider = rootProvider;
            this.rootCount = rootCount;
            return this;
        }

        /**
         * Restores the tabs from the saved state if it holds them, else shows the first tab.
         */
        public FragmentNavigator build() {
            FragmentNavigator navigator = new FragmentNavigator(this);
            // restore reports false when the bundle holds no navigator state or the saved tab is
            // negative; in either case the first tab is then selected without animation.
            if (savedInstanceState == null || !navigator.restore(savedInstanceState)) {
                navigator.selectTab(0, null);
            }
            return navigator;
        }
    }

    public void selectTab(int position, AnimationBuilder animationBuilder) {
        // Re-selecting the current tab does nothing: there is no transaction, no history entry and
        // no listener call.
        if (position == currentTab) {
            return;
        }
        // position must be a valid tab index, or stacks.get throws.
        List<Fragment> stack = stacks.get(position);
        FragmentTransaction transaction = beginTransaction(animationBuilder, false);
        Fragment current = getCurrentFragment();
        // The current fragment is detached rather than removed, so it keeps its state and can be
        // attached again.
        if (current != null) {
            transaction.detach(current);
        }
        Fragment fragment;
        // On a tab's first visit the root fragment is created and added with a fresh tag; later
        // visits attach the top fragment that was detached when the tab was left.
        if (stack.isEmpty()) {
            fragment = rootProvider.createRootFragment(position);
            stack.add(fragment);
            transaction.add(containerId, fragment, nextTag(position));
        } else {
            fragment = stack.get(stack.size() - 1);
            transaction.attach(fragment);
        }
        transaction.commitNow();
        currentTab = position;
        // This is recorded after currentTab is set, so the history sees the tab now shown.
        history.push(position);
        if (listener != null) {
            listener.onFragmentAdded(fragment, position);
        }
    }

    public void addFragment(Fragment fragment, AnimationBuilder animationBuilder) {
        // A tab must already be selected; the pushed fragment is tagged with the current tab
        // index.
        FragmentTransaction transaction = beginTransaction(animationBuilder, false);
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.detach(current);
        }
        transaction.add(containerId, fragment, nextTag(currentTab));
        transaction.commitNow();
        // The fragment joins the stack only after commitNow, so notifyChanged reports it as the
        // new top.
        stacks.get(currentTab).add(fragment);
        notifyChanged(TransactionInfo.PUSH);
    }

    /**
     * Back: pops the current tab's top fragment, or at its root switches to the previously
     * selected tab. Returns whether anything was undone.
     */
    public boolean popFragment(AnimationBuilder animationBuilder) {
        // The history decides between popping and switching tabs; false means there was nothing to
        // undo.
        return history.undo(1, animationBuilder);
    }

    @Override
    public int tryPop(int count, AnimationBuilder animationBuilder) {
        List<Fragment> stack = stacks.get(currentTab);
        // The root is never popped. With a stack of 4, count 1 pops one fragment down to size 3,
        // and count 10 pops three down to the root. A stack holding only its root yields 0 and
        // nothing changes.
        int popCount = Math.min(count, stack.size() - 1);
        if (popCount <= 0) {
            return 0;
        }
        popTo(stack.size() - popCount, animationBuilder);
        notifyChanged(TransactionInfo.POP);
        // Returns the number of fragments actually removed, which may be less than count.
        return popCount;
    }

    @Override
    public void switchTo(int position, AnimationBuilder animationBuilder) {
        // This goes through selectTab, so switching to the tab already shown does nothing.
        selectTab(position, animationBuilder);
    }

    /**
     * Returns the current tab to its root fragment.
     */
    public void clearBackStack() {
        // A tab already at its root is left alone and no CLEAR is reported; the pops run without
        // animation.
        if (stacks.get(currentTab).size() > 1) {
            popTo(1, null);
            notifyChanged(TransactionInfo.CLEAR);
        }
    }

    public void showDialog(DialogFragment dialogFragment) {
        // The dialog's class name is used as the tag, so dialogs of one class share a tag.
        dialogFragment.show(fragmentManager, dialogFragment.getClass().getName());
    }

    public Fragment getCurrentFragment() {
        // Returns null before any tab is selected, or when the current tab has no fragment yet.
        if (currentTab < 0 || stacks.get(currentTab).isEmpty()) {
            return null;
        }
        List<Fragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    /**
     * The current tab's fragments, root first.
     */
    public List<Fragment> getBackStack() {
        // Returns a copy, so callers cannot change the navigator's stack; it is null before any
        // tab is selected.
        return currentTab < 0 ? null : new ArrayList<>(stacks.get(currentTab));
    }

    public boolean isRootFragment() {
        // This is also true before any tab is selected.
        return currentTab < 0 || stacks.get(currentTab).size() <= 1;
    }

    public boolean isStateSaved() {
        return fragmentManager.isStateSaved();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_TAB, currentTab);
        outState.putInt(EXTRA_TAG_COUNT, tagCount);
        // Only tags are written here; the fragments themselves are saved and restored by the
        // FragmentManager.
        for (int i = 0; i < stacks.size(); i++) {
            ArrayList<String> tags = new ArrayList<>();
            for (Fragment fragment : stacks.get(i)) {
                tags.add(fragment.getTag());
            }
            outState.putStringArrayList(EXTRA_STACK + i, tags);
        }
        history.saveState(outState);
    }

    /**
     * Takes the stacks back from the fragments the FragmentManager restored.
     */
    private boolean restore(Bundle savedInstanceState) {
        if (!savedInstanceState.containsKey(EXTRA_CURRENT_TAB)) {
            return false;
        }
        // A tab without a saved list stays empty and gets a new root on its first selection; a tag
        // whose fragment was not restored is skipped.
        for (int i = 0; i < stacks.size(); i++) {
            ArrayList<String> tags = savedInstanceState.getStringArrayList(EXTRA_STACK + i);
            if (tags == null) {
                continue;
            }
            for (String tag : tags) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    stacks.get(i).add(fragment);
                }
            }
        }
        currentTab = savedInstanceState.getInt(EXTRA_CURRENT_TAB);
        tagCount = savedInstanceState.getInt(EXTRA_TAG_COUNT);
        history.restoreState(savedInstanceState);
        // A saved currentTab of -1 counts as nothing to restore, so build then selects the first
        // tab.
        return currentTab >= 0;
    }

    /**
     * Removes the current tab's fragments above the first size ones and shows the new top.
     */
    private void popTo(int size, AnimationBuilder animationBuilder) {
        // size must be at least 1, because the new top is read after the loop; both callers keep
        // the root.
        List<Fragment> stack = stacks.get(currentTab);
        FragmentTransaction transaction = beginTransaction(animationBuilder, true);
        while (stack.size() > size) {
            // Each popped fragment is removed from the FragmentManager, not just detached, so it
            // is gone for good.
            transaction.remove(stack.remove(stack.size() - 1));
        }
        // The new top was detached when the fragment above it was pushed; attaching it shows it
        // again.
        transaction.attach(stack.get(stack.size() - 1));
        transaction.commitNow();
    }

    /**
     * pop picks the pop enter and exit animations; without an animation builder the transaction
     * gets neither custom animations nor a transition.
     */
    private FragmentTransaction beginTransaction(AnimationBuilder animationBuilder, boolean pop) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animationBuilder != null) {
            if (pop) {
                transaction.setCustomAnimations(animationBuilder.popEnterAnimation, animationBuilder.popExitAnimation);
            } else {
                transaction.setCustomAnimations(animationBuilder.enterAnimation, animationBuilder.exitAnimation);
            }
            transaction.setTransition(animationBuilder.transition);
        }
        return transaction;
    }

    private String nextTag(int position) {
        // The increment happens after the read: with tagCount 7, tab 2 gets navigator_2_7 and
        // tagCount becomes 8, so each tag this navigator makes is different.
        return "navigator_" + position + "_" + tagCount++;
    }

    private void notifyChanged(TransactionInfo transactionInfo) {
        // This is called after the stack changed, so the fragment passed is the new top.
        if (listener != null) {
            listener.onFragmentChanged(getCurrentFragment(), transactionInfo);
        }
    }
}
