/*
 * Handler owned by MqttService. On message 34590 it posts a ReleaseWakeLockTask and drops any
 * other queued 34590 messages, so duplicates do not queue extra release tasks.
 */
package com.tms.sdk.push.mqtt;

import android.os.Handler;
import android.os.Message;

/**
 * MqttService가 잡아둔 wakelock을 해제하는 핸들러입니다.
 */
public final class ReleaseHandler extends Handler {
    public final MqttService service;

    public ReleaseHandler(MqttService service) {
        super();
        this.service = service;
    }

    /**
     * wakelock 해제 메시지를 처리합니다.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 34590:
                post(new ReleaseWakeLockTask(this));
                this.removeMessages(34590);
                break;
        }
    }
}
