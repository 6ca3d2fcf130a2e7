/*
 * Keeps one MQTT push connection over the Paho async client: a process-wide singleton holds the
 * settings, and one static ConnectInfo owns the client, its connect options and its callbacks.
 * withInfo builds the server URL, then reuses, restarts or replaces the ConnectInfo, and renews a
 * persisted close-message id. start(cb) then connects. A successful connect subscribes to the
 * application-key topic at QoS 1 and reports through IMQTTServiceCallback, and each payload that
 * arrives is rebroadcast to PushReceiver. clientId and topic are static and shared by every
 * ConnectInfo, so withInfo has to run before start; closing can be scheduled on a Handler or
 * cancelled.
 */
package com.drataro.sdk.push.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drataro.sdk.common.security.SelfSignedSocketFactory;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.push.PushReceiver;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.logging.MLog;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTBinder {

    public static final String ACTION_RECEIVED_MSG = "org.mosquitto.android.mqtt.MSGRECVD";
    public static final String KEY_MSG = "org.mosquitto.android.mqtt.MSG";

    /**
     * Set by the first newInstance call and never cleared, so later calls return that first
     * object.
     */
    private static MQTTBinder instance;

    private String url;

    /**
     * The only live connection holder; withInfo is the only place that replaces it or sets it to
     * null.
     */
    private static ConnectInfo child;

    private Prefs pref;

    /**
     * Device identifier from withInfo, used as the MQTT client id, the user name and the
     * disconnect context.
     */
    private static String clientId;
    /**
     * Application key, used both as the subscription topic and as the connect password.
     */
    private static String topic;

    private static final String MQTT_PROTOCOL_SSL = "ssl";

    /**
     * onFailure retries while currentCnt is below this, so with 1 a failed connect is tried once
     * more before giving up.
     */
    private static final int MQTT_RETRY_CNT = 1;

    public Context ctx;

    // hidden constructor
    private MQTTBinder(Context context) {
        this.ctx = context;
    }

    /**
     * Only the context from the first call is stored; contexts passed in later calls are ignored.
     */
    public static MQTTBinder newInstance(Context context) {
        if (instance == null) {
            instance = new MQTTBinder(context);
        }
        return instance;
    }

    /**
     * Throws until newInstance has run; MQTTService.onDestroy catches this.
     */
    public static MQTTBinder getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Holds one Paho client with its options and callbacks; withInfo compares protocol, url and
     * keepAlive to decide whether the holder can be reused.
     */
    public static class ConnectInfo {
        private IMQTTServiceCallback callback;
        private MqttAsyncClient client;
        private Context context;
        private String url;
        public String protocol;
        /**
         * Retries made since the last success; set to 0 again on success and after giving up.
         */
        public int currentCnt;

        private int keepAlive;
        private MqttConnectOptions option;

        private IMqttActionListener actionCallback = new IMqttActionListener() {


            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                try {
                    currentCnt = 0;

                    // onConnect is reported only if the subscribe call does not throw.
                    client.subscribe(topic, 1);

                    if (callback != null)
                        callback.onConnect(child);
                } catch (MqttException e) {
                    CLog.e("[[ onSuccess ]] " + MLog.getMessageByResponseCode(e.toString()));
                }
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {

                if (throwable != null) {
                    CLog.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI() + " " + MLog.getMessageByResponseCode(throwable.toString()));
                } else {
                    CLog.w("[[ onFailure ]] currentUri:" + client.getCurrentServerURI());
                }

                try {
                    // Blocks the Paho callback thread for two seconds before deciding whether to
                    // retry.
                    Thread.sleep(2 * 1000);
                } catch (Exception ignored) {
                    // delay interrupted; ignored
                }

                CLog.d("[[ onFailure ]] currentCnt(" + currentCnt + ")");

                // Trace: first failure, 0 < 1, so the count becomes 1 and start runs again; second
                // failure, 1 is not below 1, so the count goes back to 0 and close runs.
                if (MQTT_RETRY_CNT > currentCnt) {
                    currentCnt++;
                    try {
                        start();
                    } catch (Exception e) {
                        CLog.w("[[ onFailure ]] retryConnect: " + e.getMessage());
                    }
                } else {
                    try {
                        currentCnt = 0;
                        // close disconnects only when the client reports it is connected;
                        // otherwise it just logs and keeps the client.
                        close();
                    } catch (Exception e) {
                        CLog.w(e.getMessage());
                    }
                }
            }
        };

        private MqttCallback mqttCallback = new MqttCallback() {

            @Override
            public void connectionLost(Throwable throwable) {
                // Only logs; nothing here reconnects after a lost connection.
                if (throwable != null)
                    CLog.w("[[ connectionLost ]]" + MLog.getMessageByResponseCode(throwable.toString()));
                else
                    CLog.w("[[ connectionLost ]]");
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

            }

            @Override
            public void messageArrived(String s, MqttMessage mqttMessage) {

                if (mqttMessage == null) {
                    CLog.w("[[ messageArrived ]] message is empty");
                    return;
                }
                if (mqttMessage.getPayload() == null) {
                    CLog.w("[[ messageArrived ]] message payload is empty");
                    return;
                }
                // The payload bytes are decoded with the platform default charset.
                String intentMessage = new String(mqttMessage.getPayload());
                // The explicit component sends the broadcast only to PushReceiver.
                Intent messageIntent = new Intent(context, PushReceiver.class);
                messageIntent.setAction(ACTION_RECEIVED_MSG);
                messageIntent.putExtra(KEY_MSG, intentMessage);
                context.sendBroadcast(messageIntent);

            }
        };


        private static final String DB_SSL_SIGN_KEY = "ssl_sign_key";
        private static final String DB_SSL_SIGN_PASS = "ssl_sign_pass";

        /**
         * Creates no client; the caller runs addOption and prepareClient, or start does this when
         * client is null.
         */
        private ConnectInfo(Context context, String protocol, String url, int keepAlive) {
            this.context = context;
            this.protocol = protocol;
            this.url = url;
            this.keepAlive = keepAlive;
        }

        /**
         * If construction fails, the exception is only logged and client keeps its previous value.
         */
        private void prepareClient(String url) {
            try {

                client = new MqttAsyncClient(url, clientId, new MemoryPersistence());

            } catch (MqttException e) {
                CLog.e(MLog.getMessageByResponseCode(e.toString()));
            }
        }

        /**
         * For the ssl protocol, a TLS socket factory is built from the stored key material first.
         * If that fails, the method returns before clean session, keep-alive, credentials and
         * version are set, so the connect uses default options.
         */
        private void addOption() {
            option = new MqttConnectOptions();

            if (MQTT_PROTOCOL_SSL.equals(protocol)) {
                try {

                    String sslKey = DataKeyUtil.getDBKey(context, DB_SSL_SIGN_KEY);
                    String sslPass = DataKeyUtil.getDBKey(context, DB_SSL_SIGN_PASS);

                    // The stored key string's bytes are passed as the key stream, together with
                    // the stored password.
                    InputStream sslKeyInputStream = new ByteArrayInputStream(sslKey.getBytes());
                    SSLSocketFactory factory = SelfSignedSocketFactory.getSSLSocketFactory(sslKeyInputStream, sslPass);
                    option.setSocketFactory(factory);

                } catch (Exception e) {
                    CLog.e("[[ ConnectInfo ]] " + e.getMessage());
                    return;
                }
            }

            option.setCleanSession(true);
            option.setKeepAliveInterval(keepAlive);
            option.setUserName(clientId);
            option.setPassword(topic.toCharArray());
            // Pins the protocol level to MQTT 3.1.
            option.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);

        }

        /**
         * Entry point for retries and for restarts from beforeStopAfterRun. Options and client are
         * built only when client is null, so an existing client reconnects with its existing
         * options. It is synchronized together with start(cb).
         */
        private final synchronized void start() {
            try {

                if (client == null) {

                    addOption();
                    prepareClient(url);

                }

                client.setCallback(mqttCallback);
                client.connect(option, clientId, actionCallback);
            } catch (MqttSecurityException e) {
                CLog.e("[[ start ]] " + e.getMessage());
            } catch (MqttException e) {
                CLog.e("[[ start ]] " + MLog.getMessageByResponseCode(e.toString()));
            }
        }

        /**
         * A null cb keeps the earlier callback, so a retry or restart still reports to the same
         * listener.
         */
        public final synchronized void start(IMQTTServiceCallback cb) {
            if (cb != null)
                this.callback = cb;
            start();
        }

        /**
         * The no-argument Handler binds to the Looper of the thread that creates the ConnectInfo.
         */
        private Handler closeMQTTHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // HANDLER_CLOSE_ID is read when the message is handled, so a message scheduled
                // before withInfo renewed the id no longer matches and is ignored.
                if (msg.what == HANDLER_CLOSE_ID) {
                    removeMessages(HANDLER_CLOSE_ID);
                    close();
                }

            }
        };

        public void closeToAfterMillisecond(long delay) {
            // Adds a five-second margin: a delay of 10000 schedules the close at 15000 ms.
            closeMQTTHandler.sendEmptyMessageDelayed(HANDLER_CLOSE_ID, delay + 5000);
        }

        /**
         * Removes only pending messages carrying the current HANDLER_CLOSE_ID.
         */
        public void cancelListener() {
            closeMQTTHandler.removeMessages(HANDLER_CLOSE_ID);
        }

        /**
         * Normal shutdown: disconnects with zero quiesce time. Whether the disconnect succeeds or
         * fails, the callback closes the client, clears it and calls onFinish.
         */
        private void close() {

            if (client != null) {
                boolean isConnect = client.isConnected();
                CLog.i("[[ close ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(0, clientId, new IMqttActionListener() {

                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                // client close
                                CLog.d("[[ close, onSuccess ]] ");
                                try {
                                    client.close();
                                    CLog.i("[[ close, isConnect ]] " + client.isConnected());
                                } catch (MqttException e) {
                                    CLog.w("Client is not close: " + e.getMessage());
                                } finally {
                                    // Cleared in finally, so the next start builds fresh options
                                    // and a fresh client.
                                    client = null;
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                // failure client disconnect
                                CLog.d("[[ close, onFailure ]] ");
                                try {
                                    client.close();
                                } catch (MqttException e) {
                                    CLog.w("Client is not close: " + e.getMessage());
                                } finally {
                                    client = null;
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                }
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ close ]] " + MLog.getMessageByResponseCode(e.toString()));
                    } catch (Exception e) {
                    }
                }
            } else {
                CLog.w("[[ disconnect ]] client is null");
            }
        }

        /**
         * Used before a ConnectInfo is replaced. It never calls onFinish, and a client that is
         * already disconnected is closed and cleared at once.
         */
        private void forceClose() {

            if (client != null) {
                boolean isConnect = client.isConnected();
                CLog.i("[[ close ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(0, clientId, new IMqttActionListener() {

                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                // client close
                                CLog.d("[[ close, onSuccess ]] ");
                                try {
                                    client.close();
                                    client = null;
                                } catch (MqttException e) {
                                    // error while close
                                } finally {
                                    client = null;
                                }
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                // failure client disconnect
                                CLog.d("[[ close, onFailure ]] ");
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ forceClose ]] " + MLog.getMessageByResponseCode(e.toString()));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        client.close();
                    } catch (MqttException e) {
                        CLog.w("[[ forceClose ]] " + MLog.getMessageByResponseCode(e.toString()));
                    }
                    client = null;
                }
            } else {
                CLog.w("[[ forceClose ]] client is null");
            }
        }


        /**
         * Restart for unchanged settings: a connected client is disconnected and start runs from
         * the success callback on the same client. A disconnected client starts immediately, and a
         * null client does nothing.
         */
        private void beforeStopAfterRun() {
            if (client != null) {
                boolean isConnect = client.isConnected();
                CLog.i("[[ beforeStopAfterRun ]] isConnect: " + isConnect);
                if (isConnect) {
                    try {
                        client.disconnect(0, clientId, new IMqttActionListener() {

                            @Override
                            public void onSuccess(IMqttToken iMqttToken) {
                                // reconnect after disconnect
                                CLog.d("[[ beforeStopAfterRun, onSuccess ]] ");
                                start();
                            }

                            @Override
                            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                                // failure client disconnect
                                CLog.d("[[ beforeStopAfterRun, onFailure ]] " + throwable);
                            }
                        });
                    } catch (MqttException e) {
                        CLog.w("[[ beforeStopAfterRun ]] " + MLog.getMessageByResponseCode(e.toString()));
                    } catch (Exception e) {
                    }

                } else start();
            }
        }
    }


    /**
     * What closeMQTTHandler matches against; withInfo renews it from preferences.
     */
    private static int HANDLER_CLOSE_ID = 0;
    private static String KEY_HANDLER_CLOSE_ID = "KEY_HANDLER_CLOSE_ID";

    /**
     * Null before the first withInfo and after the branch that discards a holder with an empty
     * protocol.
     */
    public ConnectInfo getChild() {
        return child;
    }

    /**
     * Sets the static clientId and topic used by every ConnectInfo, then picks reuse, restart or
     * replacement of the holder.
     */
    public void withInfo(String macAddress, String protocol, String host, int port, int keepAlive) {

        this.clientId = macAddress;
        this.url = protocol + "://" + host + ":" + port;
        this.topic = PMSUtil.getApplicationKey(ctx);
        this.pref = new Prefs(ctx);

        if (child == null) {
            child = new ConnectInfo(ctx, protocol, url, keepAlive);
            child.addOption();
            child.prepareClient(url);
        } else if (child.protocol == null) {
            CLog.w("The protocol already created is empty.");
            child.close();
            child = null;
            return;
        } else {

            // Same protocol, URL and keep-alive means the existing client is reused through a
            // disconnect and reconnect.
            if (child.protocol.equals(protocol) && url.equals(child.url) && child.keepAlive == keepAlive) {
                child.beforeStopAfterRun();
            } else {
                // it might be not occasioned
                child.forceClose();
                // this code is doing make new client with protocol
                child = new ConnectInfo(ctx, protocol, url, keepAlive);
                child.addOption();
                child.prepareClient(url);
            }
        }

        // Trace: a stored 1000, or a missing value defaulting to 1000, gives 1001. A stored
        // 1000000 gives 1000001, which is above the limit, so the id wraps to 1000. The id is
        // persisted so each call moves to a new value.
        HANDLER_CLOSE_ID = pref.getInt(KEY_HANDLER_CLOSE_ID, 1000) + 1;
        if (HANDLER_CLOSE_ID > 1000000) {
            HANDLER_CLOSE_ID = 1000;
        }
        pref.putInt(KEY_HANDLER_CLOSE_ID, HANDLER_CLOSE_ID);
    }

    /**
     * onConnect runs after a connect and subscribe; onFinish runs after close's disconnect
     * completes or fails.
     */
    public interface IMQTTServiceCallback {
        void onConnect(ConnectInfo child);

        void onFinish();
    }

}
