/*
 * Concrete ListenerHolder that also keeps the window callback wrapper its keyboard listener
 * drives.
 */
package app.overlay;

public final class CallbackHolder extends ListenerHolder {
    public final WindowCallbackWrapper callbackWrapper;

    public CallbackHolder(WindowCallbackWrapper callbackWrapper) {
        this.callbackWrapper = callbackWrapper;
    }
}
