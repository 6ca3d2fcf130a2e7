package app.keypad2;

import android.view.View;

/**
 * Click listener that hides the keypad layout and dispatches a fixed result code.
 */
public final class LayoutClickListener implements View.OnClickListener {

    /** The keypad view. */
    public final SecureKeypadView keypadView;

    public LayoutClickListener(SecureKeypadView keypadView) {
        this.keypadView = keypadView;
    }

    @Override
    public final void onClick(View view) {
        SecureKeypadView keypad = keypadView;
        keypad.keypadLayout.setVisibility(View.GONE);
        keypad.dispatchResult(203009789166367937L);
    }

}
