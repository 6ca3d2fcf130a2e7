package app.keypad2;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window used by the keypad.
 */
public final class KeypadPopupWindow extends PopupWindow {
    
    /**
     * Instantiates a new keypad popup window.
     * 
     * @param contentView
     *            the content view
     * @param width
     *            the width
     * @param height
     *            the height
     * @param focusable
     *            the focusable
     */
    public KeypadPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
