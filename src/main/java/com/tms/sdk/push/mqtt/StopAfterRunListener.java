/*
 * Listener for the disconnect made by stopAfterRun. Its callbacks are empty, so nothing follows a
 * finished or failed disconnect.
 */
package com.tms.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * stopAfterRun에서 커넥션을 닫는 요청의 결과를 받는 리스너입니다.
 */
public final class StopAfterRunListener implements IMqttActionListener {
    @Override
    public final void onSuccess(IMqttToken asyncActionToken) {
    }

    @Override
    public final void onFailure(IMqttToken token, Throwable exception) {
    }
}
