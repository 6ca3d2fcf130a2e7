/*
 * Stores the context and intent of the last broadcast it received in public fields and does
 * nothing else with them.
 */
package com.tms.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 수신한 context와 intent를 보관하는 리시버입니다.
 */
public class NotificationInterceptor extends BroadcastReceiver {
    public Context context;
    public Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
}
