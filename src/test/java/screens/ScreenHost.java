package screens;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.documents3.FolderContentFragment;
import app.ui.UiActions;
import app.ui2.BaseFragment;
import de.foxdox.postbox.R;
import de.galdaren.foxdox.MainActivity;
import de.galdaren.foxdox.MainApplication;
import de.galdaren.foxdox.base.FoxdoxListFragment;
import de.galdaren.foxdox.document.detail.DocumentDetailBottomSheetFragment;
import preferences.PreferenceStore;
import tabs.NavigationTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test host for one screen: an activity that shows the fragments the screens ask for through
 * UiActions (as MainActivity does), with the API replacement's demo account logged in.
 */
public class ScreenHost extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiActions.setFragmentListener((fragment, addToBackstack) -> show(fragment));
    }

    public void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    /** Injects the screen and logs the demo account in through its repository. */
    public static void login(BaseFragment screen) {
        try {
            // The component's inject method made for this screen's class, as the app calls it.
            Object component = MainApplication.getInstance().getAppComponent();
            component.getClass().getMethod("inject", screen.getClass()).invoke(component, screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        screen.client.login("demo", "demo-pass-1").blockingGet();
    }

    /** Logs in as {@link #login} does and shows the screen. */
    public static ScreenHost open(BaseFragment screen) {
        login(screen);
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        host.show(screen);
        return host;
    }

    /** Stores the demo account's login as an earlier session leaves it, with a token that the app refreshes. */
    public static void storeLogin() {
        PreferenceStore preferences = new PreferenceStore(RuntimeEnvironment.getApplication());
        preferences.putString("Username", "demo");
        preferences.putString("Password", "demo-pass-1");
        preferences.putString("Token", "token-of-an-earlier-session");
    }

    /**
     * Starts MainActivity as StartActivity hands over to it when the demo account's login is stored.
     */
    public static MainActivity startMain() {
        storeLogin();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("AlreadyLoggedIn", true);
        main = Robolectric.buildActivity(MainActivity.class, start).setup();
        return main.get();
    }

    private static ActivityController<MainActivity> main;

    /** Recreates the MainActivity that startMain started, as a rotation does: its screens come back from their saved state. */
    public static MainActivity rotate() {
        return main.recreate().get();
    }

    /** Taps the bottom bar's tab and returns the fragment on top once the tab shows it. */
    public static Fragment selectTab(MainActivity main, NavigationTab tab) {
        ViewGroup bar = main.findViewById(R.id.bottom_navigation_view);
        bar.getChildAt(tab.ordinal()).performClick();
        ShadowLooper.idleMainLooper();
        return current(main);
    }

    /** The fragment MainActivity shows on top: the last one added that is visible. */
    public static Fragment current(MainActivity main) {
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown = fragment;
        }
        return shown;
    }

    /** Waits until the AsyncTask pool is idle (tasks that store or compute what a screen shows next). */
    public static void waitForBackgroundTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Idle three checks in a row, the main looper run between them: a task that has just ended
        // may have posted the start of the next one.
        int[] idleChecks = {0};
        waitFor(() -> (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++idleChecks[0] : (idleChecks[0] = 0)) >= 3);
    }

    /** Runs the main looper until the condition holds (server calls and Room run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of all laid-out TextViews under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lays the view out at a phone size so a RecyclerView creates its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Whether the list, laid out, shows the text. */
    public static boolean shows(FoxdoxListFragment list, String text) {
        layout(list.recyclerView);
        return texts(list.recyclerView).contains(text);
    }

    /** Waits until MainActivity shows a fragment of the class on top and returns it. */
    public static Fragment opened(MainActivity main, Class<? extends Fragment> type) throws InterruptedException {
        waitFor(() -> type.isInstance(current(main)));
        return current(main);
    }

    /** The document detail sheet MainActivity shows, if any. */
    public static DocumentDetailBottomSheetFragment sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DocumentDetailBottomSheetFragment) return (DocumentDetailBottomSheetFragment) fragment;
        }
        return null;
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the list's row that shows the name, once it shows, and returns the folder screen it opens. */
    public static FolderContentFragment openFolder(MainActivity main, FoxdoxListFragment list, String name) throws InterruptedException {
        waitFor(() -> shows(list, name));
        Fragment before = current(main);
        click(list.recyclerView, name);
        waitFor(() -> current(main) != before);
        return (FolderContentFragment) opened(main, FolderContentFragment.class);
    }

    /** Taps the more button of the list's row that shows the text and returns the detail sheet's dialog. */
    public static Dialog openSheet(MainActivity main, FoxdoxListFragment list, String text) throws InterruptedException {
        waitFor(() -> shows(list, text));
        row(list.recyclerView, text).findViewById(R.id.row_document_list_more).performClick();
        waitFor(() -> sheet(main) != null && sheet(main).getDialog() != null);
        return sheet(main).getDialog();
    }

    /** Taps the row of the list that shows the text. */
    public static void click(RecyclerView list, String text) {
        row(list, text).performClick();
    }
}
