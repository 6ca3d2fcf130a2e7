/*
 * Turns the outcome of a FeedbackHost connection into one code passed to the network interface's
 * reportErrorCode. Cancel and failure each report their own decoded code, and a result reports one
 * of three codes. Only a result with a non-null cache and a non-empty string equal to a decoded
 * value commits the pending agreement data from tempData into storedData.
 */
package app.launcher;

import debug.DebugLog;
import app.launcher.util.Logger;
import app.launcher.util.StringUtils;
import i4.FeedbackHost;
import i4.LauncherNetworkInterface;
import app.payload.SessionCache;

public class NetworkCallbackAdapter implements FeedbackHost.ConnectionListener {
    public final LauncherNetworkInterface networkInterface;

    public void onCanceled() {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
        this.networkInterface.reportErrorCode(StringDecryptor.decode(""));
    }

    public void onConnectionResult(SessionCache param, String paramStr) {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
        String returnCode;
        // There are three outcomes: a missing cache or empty string, a string that differs from
        // the expected value, or a match. Only the match changes stored data.
        if (param != null && !StringUtils.isEmpty(paramStr)) {
            String logLabel = StringDecryptor.decode("");
            DebugLog.trace("", new StringBuilder(), 0, paramStr, logLabel);
            if (!StringDecryptor.decode("").equals(paramStr)) {
                returnCode = StringDecryptor.decode("");
            } else {
                // move the pending agreement data into the stored data
                networkInterface.storedData.setCustomerName(networkInterface.tempData.getCustomerName());
                networkInterface.storedData.setAgreeState(networkInterface.tempData.getAgreeState());
                networkInterface.storedData.setChangedDate(networkInterface.tempData.getChangedDate());
                // saveData runs after all three setters, so the new name, state and date are
                // written together. tempData is deleted only after that write.
                networkInterface.storedData.saveData();
                networkInterface.tempData.deleteData();
                returnCode = StringDecryptor.decode("");
            }
        } else {
            returnCode = StringDecryptor.decode("");
        }
        networkInterface.reportErrorCode(returnCode);
    }

    public void onConnectionFail(String message, int code, String paramStr3) {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
        this.networkInterface.reportErrorCode(StringDecryptor.decode(""));
    }

    public NetworkCallbackAdapter(LauncherNetworkInterface networkInterface) {
        this.networkInterface = networkInterface;
    }
}
