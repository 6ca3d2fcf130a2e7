package app.keypad2;

import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * Touch listener for the digit buttons of a {@link SecureKeypadView}: while a digit is held
 * down a random other button is shown pressed, and the input is recorded on release.
 */
public final class DigitTouchListener implements View.OnTouchListener {

    /** The indexes. */
    public final int[] indexes;

    /** The keypad view. */
    public final SecureKeypadView keypadView;

    /**
     * Instantiates a new digit touch listener.
     * 
     * @param keypadView
     *            the keypad view
     * @param indexes
     *            the indexes
     */
    public DigitTouchListener(SecureKeypadView keypadView, int[] indexes) {
        this.keypadView = keypadView;
        this.indexes = indexes;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == 0) {

            SecureKeypadView keypad = this.keypadView;
            int keyCode = Integer.valueOf(SecureKeypadView.getTagValue(view));

            Random random = new Random();
            int newIndex;
            do {
                newIndex = random.nextInt(10);
            } while (newIndex == keyCode);
            
            keypad.selectedIndex = newIndex;
            keypad.buttons[newIndex].setPressed(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.keypadView.buttons[this.keypadView.selectedIndex].setPressed(false);
            SecureKeypadView.recordInput(this.keypadView, view, this.indexes);
        }
        return false;
    }

}
