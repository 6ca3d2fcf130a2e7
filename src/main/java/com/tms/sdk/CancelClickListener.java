package com.tms.sdk;

import android.view.View;

/** Touch outside the popup (isCancellable = Y): closes it */
public final class CancelClickListener implements View.OnClickListener {
    public final DefaultDialog dialog;

    public CancelClickListener(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
