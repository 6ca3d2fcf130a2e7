/*
 * Base holder giving a shared slot for the keyboard layout listener.
 */
package app.overlay;

public abstract class ListenerHolder {
    public KeyboardLayoutListener layoutListener;
}
