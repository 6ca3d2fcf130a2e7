package app.startup;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands app events (e.g. MsgReadEvent after a push sync) to the screens that listen for them.
 */
public final class EventDispatcher {

    public interface Listener {
        void onEvent(Object event);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public static void dispatch(Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
