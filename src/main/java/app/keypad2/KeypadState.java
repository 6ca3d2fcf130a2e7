package app.keypad2;

/**
 * The sizes a keypad view lays its keys out with (missing from the first commit; SecureKeypadView.bindButtons reads
 * them): the keypad's width and the height of one row of keys, in px.
 */
public final class KeypadState {
    public int width;
    public int rowHeight;
}
