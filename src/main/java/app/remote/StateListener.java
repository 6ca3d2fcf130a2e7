/*
 * Callbacks for a successful connect event and for any other event, whose type is passed as the
 * error code.
 */
package app.remote;

public interface StateListener {
    void onConnected();

    void onError(int errorCode);
}
