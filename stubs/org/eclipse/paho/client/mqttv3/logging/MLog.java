/*
 * Stand-in for the push vendor's addition to its Paho MQTT client (org.eclipse.paho.client.mqttv3.logging.MLog):
 * Paho 1.2.5 as published has no MLog. Used by com.tms.sdk.push.mqtt.MqttManager to turn an MqttException's text
 * into a readable message; it answers with Paho's own message catalog.
 */
package org.eclipse.paho.client.mqttv3.logging;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MLog {
    private static final Pattern CODE = Pattern.compile("\\((\\d+)\\)");

    public static String getMessageByResponseCode(String exceptionText) {
        if (exceptionText == null) {
            return "";
        }
        Matcher m = CODE.matcher(exceptionText);
        if (m.find()) {
            try {
                return exceptionText + " - " + MessageCatalog.getMessage(Integer.parseInt(m.group(1)));
            } catch (Exception ignored) {
            }
        }
        return exceptionText;
    }
}
