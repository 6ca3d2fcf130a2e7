package com.tms.sdk;

import android.content.Intent;
import android.view.View;

import com.tms.sdk.push.PushReceiver;

/** The popup's right (open) button: handled like a notification click (PushReceiver badge action type 2), then closes */
public final class RightButtonClickListener implements View.OnClickListener {
    public final DefaultDialog dialog;

    public RightButtonClickListener(DefaultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent click = new Intent(dialog.getApplicationContext(), PushReceiver.class);
        click.setAction("pushreceiver.badge.action");
        if (dialog.getIntent().getExtras() != null) {
            click.putExtras(dialog.getIntent().getExtras());
        }
        click.putExtra("pushreceiver.badge.type", 2);
        dialog.sendBroadcast(click);
        dialog.finish();
    }
}
