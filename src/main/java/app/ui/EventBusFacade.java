package app.ui;

import events.EventPayload;

/**
 * EventBus-Facade to provide static eventbus events
 *
 */
public class EventBusFacade {

    /**
     * Created eagerly at class load, so the bus exists before any post or clearAll call.
     */
    private static final EventBusFacade instance = new EventBusFacade();

    private events.EventBus bus = null;

    private EventBusFacade() {
        this.bus = new events.EventBus();
    }

    /**
     * Send event
     */
    public static void post(EventPayload payload) {
        // Every static call goes through the one shared bus, so posts from any screen reach the
        // same subscribers.
        EventBusFacade.getInstance().getBus().post(payload);
    }

    /**
     * Clear events
     */
    public static void clearAll() {
        EventBusFacade.getInstance().getBus().clearAll();
    }

    private events.EventBus getBus() {
        return bus;
    }

    public static EventBusFacade getInstance() {
        return instance;
    }

}
