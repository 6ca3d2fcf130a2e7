package com.melvivio.nfilter;

import android.view.View;

/** Stand-in for the nFilter SDK's focus listener of NFilter.setOnNFilter(View, ...): see NFilterEditViewOnClickListener. */
public class NFilterEditViewOnFocusChangeListener extends NFilterEditViewOnClickListener implements View.OnFocusChangeListener {
    public NFilterEditViewOnFocusChangeListener(NFilter nFilter, int keypadId, String fieldName, int maxLength, String desc,
            String descSecond, int charKeyMode, int requestCode) {
        super(nFilter, keypadId, fieldName, maxLength, desc, descSecond, charKeyMode, requestCode);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) onClick(view);
    }
}
