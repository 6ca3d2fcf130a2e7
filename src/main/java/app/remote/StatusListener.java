/*
 * Callback with a single onComplete notification.
 */
package app.remote;

public interface StatusListener {
    void onComplete();
}
