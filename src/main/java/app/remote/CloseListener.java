/*
 * Callback with a single no-argument onClose notification.
 */
package app.remote;

public interface CloseListener {
    void onClose();
}
