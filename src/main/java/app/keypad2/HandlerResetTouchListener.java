package app.keypad2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that, on release, notifies the {@link ErrorListener} and removes its
 * pending repeat messages.
 */
public final class HandlerResetTouchListener implements View.OnTouchListener {

    /** The error listener. */
    public final ClassicKeypadView errorListener;

    /**
     * Instantiates a new handler reset touch listener.
     *
     * @param errorListener the error listener
     */
    public HandlerResetTouchListener(ClassicKeypadView errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 1) {
            ClassicKeypadView obj = errorListener;
            obj.prepareInput();
            obj.handler.removeMessages(0);
        }

        return false;
    }

}
