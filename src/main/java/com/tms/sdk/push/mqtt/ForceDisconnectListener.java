/*
 * Listener for the forced disconnect in MqttConnection. Both callbacks are empty, so the outcome
 * is ignored.
 */
package com.tms.sdk.push.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 커넥션을 강제로 닫는 요청의 결과를 받는 리스너입니다.
 */
public final class ForceDisconnectListener implements IMqttActionListener {
    @Override
    public void onSuccess(IMqttToken iMqttToken) {
    }

    @Override
    public final void onFailure(IMqttToken token, Throwable exception) {
    }
}
