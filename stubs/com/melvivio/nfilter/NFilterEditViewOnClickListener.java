package com.melvivio.nfilter;

import android.view.View;

/**
 * Stand-in for the nFilter secure-keypad SDK's listeners of NFilter.setOnNFilter(View, ...) (vendor code, missing from
 * the first commit; deprecated, nothing in the app calls it): a click, or the focus, opens the activity-mode pad
 * (keypad id 100: number pad, else char pad) for the edit view.
 */
public class NFilterEditViewOnClickListener implements View.OnClickListener {
    final NFilter nFilter;
    final int keypadId, maxLength, charKeyMode, requestCode;
    final String fieldName, desc, descSecond;

    public NFilterEditViewOnClickListener(NFilter nFilter, int keypadId, String fieldName, int maxLength, String desc,
            String descSecond, int charKeyMode, int requestCode) {
        this.nFilter = nFilter;
        this.keypadId = keypadId;
        this.fieldName = fieldName;
        this.maxLength = maxLength;
        this.desc = desc;
        this.descSecond = descSecond;
        this.charKeyMode = charKeyMode;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View view) {
        NFilter.startKeypad(nFilter, view, keypadId == NFilter.PAD_ID_NUM ? NFilter.KEYPADNUM : NFilter.KEYPADCHAR,
                fieldName, String.valueOf(maxLength), desc, descSecond, charKeyMode, true, false, -1, requestCode);
    }
}
