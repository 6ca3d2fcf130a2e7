/*
 * Callback with a single onStop notification.
 */
package app.remote;

public interface StopListener {
    void onStop();
}
