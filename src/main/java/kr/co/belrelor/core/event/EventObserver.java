package kr.co.belrelor.core.event;

/** A subscription to an {@link EventObservable}: hands each event to its consumer until disposed. */
public final class EventObserver<T> {
    private final ConsumerAdapter<T> consumer;
    EventObservable<T> source;
    private volatile boolean disposed;

    public EventObserver(ConsumerAdapter<T> consumer) {
        this.consumer = consumer;
    }

    public void onNext(T event) {
        if (!disposed) {
            consumer.accept(event);
        }
    }

    public void dispose() {
        disposed = true;
        if (source != null) {
            source.remove(this);
        }
    }

    public boolean isDisposed() {
        return disposed;
    }
}
