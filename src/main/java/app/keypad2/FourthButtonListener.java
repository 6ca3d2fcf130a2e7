package app.keypad2;

import android.view.View;

/**
 * Click listener that dispatches a fixed result code on a {@link SecureKeypadView}.
 */
public final class FourthButtonListener implements View.OnClickListener {

    /** The keypad view. */
    public final SecureKeypadView keypadView;

    /**
     * Instantiates a new fourth button listener.
     * 
     * @param keypadView
     *            the keypad view
     */
    public FourthButtonListener(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public final void onClick(View view) {
        keypadView.dispatchResult(-5743565934200411539L);
    }

}
