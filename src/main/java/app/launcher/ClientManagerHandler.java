package app.launcher;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import i4.LauncherNetworkInterface;

import app.feedback.CallProcessor;

import s4.MultiSocketConnection;

import u4.WVClient;
import u4.WVClientManager;
import u4.WVPayloadData;
import u4.WVSocketInterface;
import u4.WVWebChromeClient;

import debug.DebugLog;

import app.launcher.util.Logger;
import app.launcher.util.SimInfoUtils;
import app.launcher.util.StringUtils;

public class ClientManagerHandler extends Handler {
    public final WVClientManager manager;

    public ClientManagerHandler(WVClientManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 2000) {
            Toast.makeText(manager.context, (String)msg.obj, Toast.LENGTH_LONG).show();
            WVClientManager.finish(manager);
            return;
        }
        if(manager.running) {
            CallProcessor.report(manager.context, StringDecoder.decode("WV_RUNNING"), null, manager.payload);
            manager.running = false;
            return;
        }
        LauncherLocalData localData = LauncherLocalData.getInstance();
        localData.init(manager.context);
        if(!localData.exists()) {
            return;
        }
        String localMdn = localData.getMdn();
        String clientMdn = manager.payload.mdn;
        String simPhone = SimInfoUtils.findMatchingPhoneNumber(manager.context, clientMdn);
        if(StringUtils.isEmpty(simPhone)) {
            simPhone = SimInfoUtils.getSimPhoneNumber(manager.context);
        }
        if(StringDecoder.decode("").equals(simPhone)) {
            if(localMdn != null && clientMdn != null && !localMdn.equals(clientMdn)) {
                LauncherNetworkInterface networkInterface = NetworkInterfaceHolder.getNetworkInterface();
                networkInterface.initialize(manager.context, LauncherServiceType.DELETE);
                networkInterface.dispatchService();
                return;
            }
        } else {
            if(localMdn != null && !localMdn.equals(clientMdn)) {
                LauncherNetworkInterface networkInterface = NetworkInterfaceHolder.getNetworkInterface();
                networkInterface.initialize(manager.context, LauncherServiceType.DELETE);
                networkInterface.dispatchService();
                return;
            }
            if(simPhone != null && !simPhone.equals(localMdn)) {
                LauncherNetworkInterface networkInterface = NetworkInterfaceHolder.getNetworkInterface();
                networkInterface.initialize(manager.context, LauncherServiceType.DELETE);
                networkInterface.dispatchService();
                return;
            }
            if(clientMdn != null && !clientMdn.equals(simPhone)) {
                LauncherNetworkInterface networkInterface = NetworkInterfaceHolder.getNetworkInterface();
                networkInterface.initialize(manager.context, LauncherServiceType.DELETE);
                networkInterface.dispatchService();
                return;
            }
        }
        if(Build.VERSION.SDK_INT < 26) {
            CallProcessor.report(manager.context, StringDecoder.decode("WV_UNSUPPORTED"), null, manager.payload);
        } else if(!Settings.canDrawOverlays(manager.context)) {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            CallProcessor.report(manager.context, StringDecoder.decode("WV_NO_OVERLAY"), null, manager.payload);
        } else {
            manager.client = null;
            manager.chromeClient = null;
            String logTag = StringDecoder.decode("");
            StringBuilder logMessage = new StringBuilder().insert(0, StringDecoder.decode(""));
            DebugLog.append(logMessage, manager.payload.serviceId, "");
            DebugLog.append(logMessage, manager.payload.serviceCode, "");
            DebugLog.append(logMessage, manager.payload.sessionKey, "");
            Logger.debug(logTag, logMessage.append(manager.payload.serverUrl).toString());
            if(!StringUtils.isEmpty(manager.payload.serviceCode) && !StringUtils.isEmpty(manager.payload.sessionKey) && !StringUtils.isEmpty(manager.payload.serverUrl)) {
                manager.chromeClient = new WVWebChromeClient(manager.context);
                WVClient client = new WVClient();
                client.socketInterface = null;
                WVClient.context = manager.context;
                WVClient.payload = manager.payload;
                WVClient.chromeClient = manager.chromeClient;
                WVClient.listener = manager.callback;
                // window flags; the second set adds FLAG_NOT_FOCUSABLE
                WVClient.focusableFlags = 4988960;
                WVClient.notFocusableFlags = 4988968;
                LauncherServiceType type = LauncherServiceType.NONE;
                String serverUrl;
                if(WVClient.context == null) {
                    serverUrl = StringDecoder.decode("");
                } else {
                    Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                    LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
                    configData.init(WVClient.context);
                    String callQuestApiData = configData.getCallQuestAPIData();
                    if(!StringUtils.isEmpty(callQuestApiData)) {
                        LauncherApiData apiData = LauncherApiData.getInstance();
                        apiData.init(WVClient.context, callQuestApiData);
                        serverUrl = apiData.getCallQuestServerUrl(type);
                        if(StringUtils.isEmpty(serverUrl)) {
                            serverUrl = StringDecoder.decode("");
                        }
                    } else {
                        serverUrl = StringDecoder.decode("");
                    }
                }
                String defaultUrl = StringDecoder.decode("");
                if(serverUrl.equals(!StringUtils.isEmpty(serverUrl) && serverUrl.startsWith(StringDecoder.decode(""))
                        ? StringDecoder.decode("") : defaultUrl)) {
                    WVClient.urlMatched = true;
                }
                WVSocketInterface socketInterface = new WVSocketInterface(WVClient.context, WVClient.payload,
                        WVClient.socketEventHandler, WVClient.listener);
                client.socketInterface = socketInterface;
                Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                int callState = socketInterface.telephonyManager.getCallState();
                WVPayloadData socketPayload = socketInterface.payload;
                Context socketContext = socketInterface.context;
                if(callState == 0) {
                    CallProcessor.report(socketContext, StringDecoder.decode("WV_CALL_IDLE"),
                            StringDecoder.decode("call idle"),
                            socketPayload);
                } else {
                    (socketInterface.socketConnection = new MultiSocketConnection())
                            .start(new SocketConnectionCallback(socketInterface), socketContext, socketPayload, StringDecoder.decode("WV"));
                }
                manager.client = client;
                return;
            }
        }
        WVClientManager.finish(manager);
    }
}
