package kr.co.belrelor.core.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stream of one event type on {@link EventBus} (the app's core event bus; missing from the first commit, written
 * from its callers): observers subscribe, {@link #emit} delivers an event to each observer not yet disposed.
 */
public final class EventObservable<T> {
    private final CopyOnWriteArrayList<EventObserver<T>> observers = new CopyOnWriteArrayList<>();

    public void subscribe(EventObserver<T> observer) {
        observer.source = this;
        observers.add(observer);
    }

    public void emit(T event) {
        for (EventObserver<T> observer : observers) {
            observer.onNext(event);
        }
    }

    void remove(EventObserver<T> observer) {
        observers.remove(observer);
    }
}
