package com.melvivio.nfilter;

import android.view.View;

/**
 * Stand-in for the nFilter secure-keypad SDK's click listener of NFilter.setOnClick (vendor code, missing from the first
 * commit; deprecated, nothing in the app calls it): a click opens the activity-mode pad for the view.
 */
public class KeypadOnClickListener implements View.OnClickListener {
    private final NFilter nFilter;
    private final View view;
    private final long keypad;
    private final String fieldName, desc, descSecond;
    private final int charKeyMode, requestCode;

    public KeypadOnClickListener(NFilter nFilter, View view, long keypad, String fieldName, int charKeyMode, String desc,
            String descSecond, int charKeyMode2, int requestCode) {
        this.nFilter = nFilter;
        this.view = view;
        this.keypad = keypad;
        this.fieldName = fieldName;
        this.desc = desc;
        this.descSecond = descSecond;
        this.charKeyMode = charKeyMode2 > 0 ? charKeyMode2 : charKeyMode;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View clicked) {
        NFilter.startKeypad(nFilter, view, keypad, fieldName, null, desc, descSecond, charKeyMode, true, false, -1, requestCode);
    }
}
