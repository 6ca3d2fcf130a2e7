package app.startup;

/**
 * Interface to handle keyed dispatch calls.
 */
public interface Dispatcher {
    Object dispatch(int key, Object... args);

    void notifyChanged();
}
