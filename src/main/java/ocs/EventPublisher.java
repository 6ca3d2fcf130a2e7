package ocs;

import java.util.ArrayList;
import java.util.List;

/** The tap-pay screens' in-process event hub from API 33 (missing from the first commit): keeps its subscribers. */
public final class EventPublisher {
    private static final EventPublisher INSTANCE = new EventPublisher();

    private final List<EventSubscriber> subscribers = new ArrayList<>();

    public static EventPublisher getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(EventSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unsubscribe(EventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public synchronized void clear() {
        subscribers.clear();
    }
}
