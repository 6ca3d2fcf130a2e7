package app.keypad2;

import android.view.View;

/**
 * Click listener that notifies the listeners of a {@link PinKeypadView} with a fixed code.
 */
public final class KeypadFourthListener implements View.OnClickListener 
{

    /** The keypad view. */
    public final PinKeypadView keypad;
    
    /**
     * Instantiates a new keypad fourth listener.
     *
     * @param activity the keypad view
     */
    public KeypadFourthListener(PinKeypadView activity) {
        keypad = activity;
    }

    @Override
    public final void onClick(View view) {
        keypad.notifyListeners(-5743565934200411539L);
    }

}
