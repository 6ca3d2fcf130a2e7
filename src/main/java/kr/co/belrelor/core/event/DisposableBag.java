package kr.co.belrelor.core.event;

import java.util.ArrayList;
import java.util.List;

/** Holds subscriptions so they can be disposed together. */
public final class DisposableBag {
    private final List<EventObserver<?>> observers = new ArrayList<>();

    public synchronized void add(EventObserver<?> observer) {
        observers.add(observer);
    }

    public synchronized void clear() {
        for (EventObserver<?> observer : observers) {
            observer.dispose();
        }
        observers.clear();
    }
}
