package com.tms.sdk;

import android.view.View;

/** The popup's left (close) button */
public final class LeftButtonClickListener implements View.OnClickListener {
    public final DefaultDialog dialog;

    public LeftButtonClickListener(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
