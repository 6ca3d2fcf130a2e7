/*
 * Releases the service's wake lock only when it exists and is held, because releasing a lock that
 * is not held throws.
 */
package com.tms.sdk.push.mqtt;

/**
 * MqttService의 wakelock이 잡혀 있으면 해제합니다.
 */
public final class ReleaseWakeLockTask implements Runnable {
    public final ReleaseHandler handler;

    public ReleaseWakeLockTask(ReleaseHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if(handler.service.wakeLock != null && handler.service.wakeLock.isHeld()){
            handler.service.wakeLock.release();
        }
    }
}
