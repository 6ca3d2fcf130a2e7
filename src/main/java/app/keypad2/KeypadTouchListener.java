package app.keypad2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on the serial-number pad's slider handle (missing from the first commit; PinKeypadView sets it when its
 * layout has the handle): leaves the touch to the handle.
 */
public final class KeypadTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
