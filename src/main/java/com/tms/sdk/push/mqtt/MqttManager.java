/*
 * Keeps one MQTT connection per process in static state, built from the app user ID, the app key
 * and the server address. connect first sets the static user name and password, then creates,
 * reuses or replaces the connection based on protocol and URI, and finally advances a persisted
 * close-message ID. MqttConnection wraps a Paho MqttAsyncClient: configure builds the options,
 * createClient makes the client, and connect starts an async login whose ConnectListener
 * subscribes. A main-thread handler disconnects when it gets a message carrying the current close
 * ID.
 */
package com.tms.sdk.push.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.notification.PrefStore;

import app.notification.TmsLogger;
import app.notification.TmsPrefs;
import app.notification.TmsUtils;

import java.io.ByteArrayInputStream;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.logging.MLog;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 소켓 통신을 관리하는 클래스입니다.
 */

/**
 *  MQTT (MQ Telemetry Transport)
 */
public final class MqttManager{
    public String serverUri;

    /**
     * Socket에 접속하는 MQTT로 생성된 인스턴스입니다.
     */
    public static MqttConnection connection;

    /**
     * MqttManager의 인스턴스입니다.
     */
    public static MqttManager instance;

    /**
     * 최신 MQTT 설정으로 등록된 preferences 값입니다.
     */
    public TmsPrefs preferences;

    /**
     * 인스턴스의 context값입니다.
     */
    public Context context;

    /**
     * Socket에 접속할 대상을 구분하기 위한 AppUserId입니다.
     */
    public static String userName;

    /**
     * Socket에 접속할 대상을 구분하기 위한 AppKey입니다.
     */
    public static String password;

    /**
     * Socket접속을 위한 메시지를 담을 핸들러에 삽입되는 메세지 식별자입니다.
     */
    public static int closeMessageId;

    /**
     * 접속 정보를 설정하고 MQTT 연결을 새로 만들거나 기존 연결을 재사용합니다.
     */
    public final void connect(String appUserId, String protocol, int port, String host){
        // The user name is stored first because createClient uses it as the client ID and
        // configure uses it as the login name.
        MqttManager.userName = appUserId;
        serverUri = protocol + "://" + host + ":" + port;

        String appKey = "";
        // The key comes from the preference store, otherwise from the app properties. Any
        // exception leaves an empty key, which still becomes the password.
        try {
            appKey = PrefStore.getPref(context, "app_key");
            if (TextUtils.isEmpty(appKey)) {
                appKey = TmsUtils.getProperty(context, "app_key");
            }
        }catch (Exception e){
            appKey = "";
            e.printStackTrace();
        }

        // configure also reads this as the login secret, and ConnectListener subscribes to it
        // after a successful login.
        MqttManager.password = appKey;

        preferences = new TmsPrefs(context);
        // When there is no connection, a new one is only configured and created here; the caller's
        // start() does the connecting.
        if(MqttManager.connection == null){
            MqttManager.connection = new MqttConnection(context, protocol, serverUri);
            MqttManager.connection.configure();
            MqttManager.connection.createClient(this.serverUri);
        }else if(MqttManager.connection.protocol == null){
            // A connection without a protocol is disconnected and dropped, and the call returns
            // before the close ID is advanced. The next connect then builds a fresh connection.
            TmsLogger.warn("The protocol already created is empty.");
            MqttManager.connection.disconnect();
            MqttManager.connection = null;
            return;
        }else if(MqttManager.connection.protocol.equals(protocol) && this.serverUri.equals(MqttManager.connection.serverUri)){
            // With the same protocol and URI, the existing connection is reused: it is
            // disconnected if connected and asked to connect if not.
            MqttManager.connection.stopAfterRun();
        }else{
            // With a different server, the old client is disconnected (or closed, if not
            // connected) and a new connection replaces it.
            MqttManager.connection.forceDisconnect();
            MqttManager.connection = new MqttConnection(context, protocol, serverUri);
            MqttManager.connection.configure();
            MqttManager.connection.createClient(this.serverUri);
        }
        // Each call moves the ID forward, so close messages queued under an older ID no longer
        // match the handler. Example: a stored 1000 (or nothing) gives 1001; a stored 1000000
        // gives 1000001, which wraps to 1000.
        MqttManager.closeMessageId = preferences.getInt("KEY_HANDLER_CLOSE_ID", 1000) + 1;
        if(MqttManager.closeMessageId > 1000000){
            MqttManager.closeMessageId = 1000;
        }
        // Persisted so the sequence continues after a restart; the value comes first and the key
        // second.
        preferences.putInt(MqttManager.closeMessageId , "KEY_HANDLER_CLOSE_ID");
    }

    public static String getUserName(){
        return MqttManager.userName;
    }

    public static String getPassword(){
        return MqttManager.password;
    }

    /**
     * 서버에 접속하는 클라이언트입니다.
     */
    public static final class MqttConnection {
        /**
         * MqttManager.connect treats a null protocol as unusable and drops the connection.
         */
        public final String protocol;
        public final String serverUri;
        public final Context context;
        public final int keepAliveInterval;
        /**
         * Null until createClient succeeds, and set back to null by forceDisconnect after closing.
         */
        public MqttAsyncClient client;
        /**
         * Null after a failed SSL setup; connect will not run while it is null.
         */
        public MqttConnectOptions options;
        /**
         * Subscribes to the app key topic once a login succeeds.
         */
        public final IMqttActionListener actionListener = new ConnectListener();
        /**
         * Receives arriving messages once connect has registered it on the client.
         */
        public final MqttCallback mqttCallback = new MessageCallback();

        /**
         * 서버와 연결된 클라이언트의 생명 주기를 설정하는 핸들러입니다.
         */
        public final Handler messageHandler = new Handler(Looper.getMainLooper()) {

            /**
             * 서버에 접속한 클라이언트의 수명주기 관련된 메세지를 처리합니다.
             * @param m 수행할 메세지
             */
            @Override
            public final void handleMessage(Message m) {
                // Only the current close ID counts, so messages with an older ID are left
                // unhandled. Other queued close messages are removed before the normal disconnect.
                if(m.what == MqttManager.closeMessageId){
                    removeMessages(MqttManager.closeMessageId);
                    disconnect();
                }
            }
        };

        /**
         * 연결 정보를 생성합니다.
         * @param context 인스턴스의 context값
         * @param protocol 접속할 서버의 프로토콜입니다.
         * @param serverUri 접속할 서버uri입니다.
         */
        public MqttConnection(Context context, String protocol, String serverUri){
            this.context = context;
            this.protocol = protocol;
            this.serverUri = serverUri;
            keepAliveInterval = 60;
        }

        /**
         * 서버 접속을 시작합니다.
         */
        public final synchronized void start() {
            // Synchronized on the same object as connect, so a start cannot overlap another
            // connect on this connection.
            connect();
        }

        /**
         * MQTT 서버와 접속할 클라이언트를 생성합니다.
         * @param serverUri 접속할 서버 주소값
         */
        public final void createClient(String serverUri){
            try {
                // The user name doubles as the client ID. MemoryPersistence keeps in-flight QoS
                // state only in memory, so that state does not survive a restart.
                client = new MqttAsyncClient(
                        serverUri,
                        MqttManager.getUserName(),
                        new MemoryPersistence());
            } catch (MqttException e) {
                // On failure the field keeps its old value, which is null for a new connection.
                TmsLogger.error(MLog.getMessageByResponseCode(e.toString()));
            }
        }

        /**
         * SSL 소켓, 세션, keep-alive 시간, 인증 정보를 세팅합니다.
         */
        public final void configure(){
            Context appContext = context;
            options = new MqttConnectOptions();

            // Only the "ssl" protocol gets a custom socket factory, built from the bytes of the
            // stored "ssl_sign_key" string. A missing key or any setup error leaves options null
            // and skips the remaining settings.
            if("ssl".equals(protocol)){
                try{
                    String key = PrefStore.getPref(appContext, "ssl_sign_key");
                    String password = PrefStore.getPref(appContext, "ssl_sign_pass");
                    options.setSocketFactory(StringHelper.createSocketFactory(new ByteArrayInputStream(key.getBytes())));
                }catch(Exception e){
                    TmsLogger.error("[[ ConnectInfo ]] "+ e.getMessage());
                    options = null;
                    return;
                }
            }

            // With a clean session the broker drops earlier subscriptions and queued messages, and
            // ConnectListener subscribes again after each login.
            options.setCleanSession(true);
            options.setKeepAliveInterval(keepAliveInterval);
            options.setUserName(MqttManager.getUserName());
            options.setPassword(MqttManager.getPassword().toCharArray());
            // In Paho, 3 selects MQTT 3.1.
            options.setMqttVersion(3);
        }

        /**
         * 서버에 접속을 시도합니다.
         */
        public final synchronized void connect(){
            try {
                // A client dropped by forceDisconnect is rebuilt here, with fresh options built
                // first.
                if(client == null){
                    configure();
                    createClient(serverUri);
                }
                // Null options mean the SSL setup failed, so no connection is attempted.
                if(options == null){
                    TmsLogger.error("[[ start ]] connect options are not configured");
                    return;
                }
                // The callback is set before connecting so that messages arriving right after the
                // subscription reach MessageCallback.
                client.setCallback(mqttCallback);
                // Returns at once. The outcome goes to ConnectListener, with the user name as the
                // token's user context.
                client.connect(options, MqttManager.getUserName(), actionListener);
            } catch (MqttSecurityException e) {
                TmsLogger.error("[[ start ]] " + e.getMessage());
            } catch (MqttException e) {
                TmsLogger.error("[[ start ]] " + MLog.getMessageByResponseCode(e.toString()));
            }
        }

        /**
         * 열려 있는 커넥션을 정상적으로 닫습니다.
         */
        public final void disconnect(){
            if(client == null){
                TmsLogger.warn("[[ disconnect ]] client is null");
                return;
            }
            boolean isConnect = client.isConnected();
            TmsLogger.info("[[ close ]] isConnect: " + isConnect);
            // Only a connected client is asked to disconnect. The client object is kept, so
            // connect can reuse it later.
            if(isConnect) {
                try {
                    // A quiesce timeout of 0 disconnects without waiting for in-flight work to
                    // finish.
                    client.disconnect(0, MqttManager.getUserName(), new DisconnectListener());
                } catch (MqttException e) {
                    TmsLogger.warn("[[ close ]] " + MLog.getMessageByResponseCode(e.toString()));
                } catch (Exception ignore) { }
            }
        }

        /**
         * 열려 있는 커넥션을 강제로 닫습니다.
         */
        public final void forceDisconnect(){
            if(client == null){
                TmsLogger.warn("[[ forceClose ]] client is null");
                return;
            }
            boolean isConnect = client.isConnected();
            TmsLogger.info("[[ close ]] isConnect: " + isConnect);
            if(isConnect) {
                try {
                    client.disconnect(0, MqttManager.getUserName(),new ForceDisconnectListener());
                } catch (MqttException e) {
                    TmsLogger.warn("[[ forceClose ]] " + MLog.getMessageByResponseCode(e.toString()));
                } catch (Exception ignore) { }
            }else{
                try {
                    // A client that is not connected is closed and dropped, so the next connect
                    // builds a new client and new options.
                    client.close();
                } catch (MqttException e) {
                    TmsLogger.warn("[[ forceClose ]] " + MLog.getMessageByResponseCode(e.toString()));
                }
                client = null;
            }
        }

        /**
         * 연결되어 있으면 커넥션을 닫고, 연결되어 있지 않으면 접속을 시도합니다.
         */
        public final void stopAfterRun(){
            if(client == null){
                TmsLogger.warn("[[ forceClose ]] client is null");
                return;
            }
            boolean isConnect = client.isConnected();
            TmsLogger.info("[[ beforeStopAfterRun ]] isConnect: " + isConnect);
            // If connected, a disconnect is requested and nothing in this method reconnects. If
            // not connected, a connect is attempted.
            if(isConnect) {
                try {
                    client.disconnect(0, MqttManager.getUserName(), new StopAfterRunListener());
                } catch (MqttException e) {
                    TmsLogger.warn("[[ beforeStopAfterRun ]] " + MLog.getMessageByResponseCode(e.toString()));
                } catch (Exception ignore) {}
            }else{
                connect();
            }
        }
    }
}
