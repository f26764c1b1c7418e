/*
 * Collects RxJava Disposables in one process-wide CompositeDisposable: post adds each one, and
 * clearAll disposes every collected item and empties the container so it can be filled again.
 */
package app.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * EventBus-Facade to provide static eventbus events
 *
 */
public class EventBusFacade {

    private static final EventBusFacade instance = new EventBusFacade();

    private CompositeDisposable bus = null;

    private EventBusFacade() {
        this.bus = new CompositeDisposable();
    }

    /**
     * Send event
     */
    public static void post(Disposable payload) {
        // clear never disposes the container itself, so posting keeps working after clearAll.
        EventBusFacade.getInstance().getBus().add(payload);
    }

    /**
     * Clear events
     */
    public static void clearAll() {
        EventBusFacade.getInstance().getBus().clear();
    }

    private CompositeDisposable getBus() {
        return bus;
    }

    public static EventBusFacade getInstance() {
        return instance;
    }

}
