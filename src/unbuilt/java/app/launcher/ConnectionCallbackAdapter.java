package app.launcher;

import i4.LauncherNetworkInterface;
import i4.ServerConnection;

import app.payload.SessionCache;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import a4.DebugLog;

public class ConnectionCallbackAdapter implements ServerConnection.ConnectionListener {
    public final LauncherNetworkInterface network;

    public ConnectionCallbackAdapter(LauncherNetworkInterface network) {
        this.network = network;
    }

    @Override
    public void onConnectionResult(SessionCache session, String key) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        String errorResult;
        if(session != null && !StringUtils.isEmpty(key)) {
            String suffix = StringDecoder.decode("");
            StringBuilder builder = new StringBuilder();
            boolean saved = false;
            DebugLog.insertFields("", builder, 0, key, suffix);
            String successKey = StringDecoder.decode("");
            if(!successKey.equals(key)) {
                errorResult = StringDecoder.decode("");
            } else {
                if(!StringUtils.isEmpty(SessionCache.getPrimaryValue())) {
                    this.network.localData.setClientID(SessionCache.getPrimaryValue());
                    saved = true;
                }

                if(!StringUtils.isEmpty(SessionCache.getSecondaryValue())) {
                    this.network.localData.setMngNumber(SessionCache.getSecondaryValue());
                    this.network.localData.saveData();
                } else if(saved) {
                    this.network.localData.saveData();
                }

                errorResult = StringDecoder.decode("");
            }
        } else {
            errorResult = StringDecoder.decode("");
        }

        this.network.reportErrorCode(errorResult);
    }

    @Override
    public void onConnectionFail(String url, int errorCode, String errorMessage) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        this.network.reportErrorCode(StringDecoder.decode(""));
    }

    @Override
    public void onCanceled() {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        this.network.reportErrorCode(StringDecoder.decode(""));
    }
}
