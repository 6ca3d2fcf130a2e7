package app.keypad2;

import android.view.View;

/**
 * A key's click on the serial-number pad (missing from the first commit; PinKeypadView sets it beside
 * KeypadButtonTouchListener, which records the key itself when the pad is secure): records the key otherwise.
 */
public final class KeyClickListener implements View.OnClickListener {
    public final PinKeypadView keypad;
    public final int[] keys;
    public final int[] order;

    public KeyClickListener(PinKeypadView keypad, int[] keys, int[] order) {
        this.keypad = keypad;
        this.keys = keys;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        if (!keypad.config.secure) {
            PinKeypadView.onKeyPressed(keypad, view, keys, order);
        }
    }
}
