package app.keypad2;

import android.view.View;

/**
 * A digit key's click (missing from the first commit; SecureKeypadView sets it on each digit key when the keypad does
 * not use DigitTouchListener): records the key.
 */
public final class DigitClickListener implements View.OnClickListener {
    public final int[] indexes;
    public final SecureKeypadView keypadView;

    public DigitClickListener(SecureKeypadView keypadView, int[] indexes) {
        this.keypadView = keypadView;
        this.indexes = indexes;
    }

    @Override
    public final void onClick(View view) {
        SecureKeypadView.recordInput(this.keypadView, view, this.indexes);
    }
}
