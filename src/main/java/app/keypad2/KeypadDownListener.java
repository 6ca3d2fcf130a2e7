package app.keypad2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that removes the pending repeat messages of a {@link PinKeypadView}
 * when the touch is released.
 */
public final class KeypadDownListener implements View.OnTouchListener {

    /** The keypad view. */
    public final PinKeypadView keypad;

    /**
     * Instantiates a new keypad down listener.
     *
     * @param activity the keypad view
     */
    public KeypadDownListener(PinKeypadView activity) {
        this.keypad = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && keypad.handler != null) {
            keypad.handler.removeMessages(0);
        }
        return false;
    }
}
