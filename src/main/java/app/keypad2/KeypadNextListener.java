package app.keypad2;

import android.view.View;

/**
 * Click listener that notifies the listeners of a {@link PinKeypadView} with a fixed code.
 */
public final class KeypadNextListener implements View.OnClickListener 
{

    /** The keypad view. */
    public final PinKeypadView keypad;

    /**
     * Instantiates a new keypad next listener.
     *
     * @param activity the keypad view
     */
    public KeypadNextListener(PinKeypadView activity) {
    	this.keypad = activity;
    }

    @Override
    public final void onClick(View view) {
        keypad.notifyListeners(7265331176354107495L);
    }

}
