/*
 * Builds the encrypted body of an agreement-notify request from the launcher's local record and
 * its stored agreement record, or returns null when it cannot. Only the ACTIVE launch mode with
 * both records present passes the guard. Inside, a JSONObject is filled with a fixed type tag,
 * identity and device fields each passed through CryptoUtils.encrypt with a false flag, the plain
 * launcher version, the agreement state and change date, and an optional trans log. The whole
 * object is then serialized and passed through CryptoUtils.encrypt once more with a true flag, so
 * the caller receives a single string.
 */
package app.payload;

import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;

import i4.RequestType;

import app.launcher.StringDecoder;

import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import crypto.CryptoUtils;

public final class AgreementNotifyPayloadBuilder {
    /**
     * Returns null in three cases that callers cannot tell apart: a non-ACTIVE mode, a missing
     * local or agreement record, or any exception while building or encrypting.
     */
    public static String buildAgreementNotifyPayload(RequestType.LaunchMode launcherLaunchMode, LauncherLocalData launcherLocalData, LauncherAgreementData launcherAgreementData, String transLog) {
        // Both exists() calls sit outside the try block, so anything they throw reaches the caller
        // instead of becoming a null result.
        if (launcherLaunchMode != RequestType.LaunchMode.ACTIVE || !launcherLocalData.exists() || !launcherAgreementData.exists()) {
            return null;
        }
        JSONObject jSONObjectForAuth = new JSONObject();
        try {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getPlatformType());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getLauncherID());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherAgreementData.getCustomerName());
            jSONObjectForAuth.put(StringDecoder.decode("type"), StringDecoder.decode("agreementNotify"));
            jSONObjectForAuth.put(StringDecoder.decode("mdn"), CryptoUtils.encrypt(launcherLocalData.getMdn(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformType"), CryptoUtils.encrypt(launcherLocalData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("launcherId"), CryptoUtils.encrypt(launcherLocalData.getLauncherID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("launcherVer"), launcherLocalData.getLauncherVer());
            jSONObjectForAuth.put(StringDecoder.decode("agreeState"), launcherAgreementData.getAgreeState());
            jSONObjectForAuth.put(StringDecoder.decode("changedDate"), launcherAgreementData.getChangedDate());
            jSONObjectForAuth.put(StringDecoder.decode("customerName"), CryptoUtils.encrypt(launcherAgreementData.getCustomerName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("networkOp"), CryptoUtils.encrypt(launcherLocalData.getNetworkOP(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("modelName"), CryptoUtils.encrypt(launcherLocalData.getModelName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            // transLog is stored as given, without a per-field encrypt call. When
            // StringUtils.isEmpty reports it empty the key is left out entirely, so no empty
            // transLog is sent.
            if (!StringUtils.isEmpty(transLog)) {
                jSONObjectForAuth.put(StringDecoder.decode("transLog"), transLog);
            }
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            // The object already holds the per-field encrypt results; this call processes the
            // whole serialized text with the flag set to true, unlike the per-field calls.
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            // Any failure, including one from a field encrypt call, discards the partly built
            // object and gives the same null as the guard.
            return null;
        }
    }
}
