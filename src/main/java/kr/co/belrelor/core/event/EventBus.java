package kr.co.belrelor.core.event;

import java.util.HashMap;
import java.util.Map;

/** App-wide event bus: {@link #listen} gives the stream of one event type, {@link #publish} sends an event on it. */
public final class EventBus {
    public static final EventBus INSTANCE = new EventBus();

    private final Map<Class<?>, EventObservable<?>> streams = new HashMap<>();

    private EventBus() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> EventObservable<T> listen(Class<T> type) {
        EventObservable<T> stream = (EventObservable<T>) streams.get(type);
        if (stream == null) {
            stream = new EventObservable<>();
            streams.put(type, stream);
        }
        return stream;
    }

    @SuppressWarnings("unchecked")
    public void publish(Object event) {
        ((EventObservable<Object>) listen((Class<Object>) event.getClass())).emit(event);
    }
}
