/*
 * Builds the smallest of the request bodies, a launcher request holding the type tag, transaction
 * id, platform type, launcher id and version, plus an optional spHost. It follows the same pattern
 * as the other builders. Fields go through CryptoUtils.encrypt with a false flag, then the
 * serialized object goes through it with a true flag, and null comes back on a failed guard or any
 * exception.
 */
package app.payload;

import com.pririra.launcher.data.LauncherLocalData;

import i4.RequestType;

import app.launcher.StringDecoder;

import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import crypto.CryptoUtils;

public final class LauncherPayloadBuilder {

    public static String buildLauncherPayload(RequestType.LaunchMode launcherLaunchMode, LauncherLocalData launcherLocalData, String v3TransID, String sp_host) {
        if (launcherLaunchMode != RequestType.LaunchMode.ACTIVE || launcherLocalData == null || StringUtils.isEmpty(v3TransID)) {
            return null;
        }
        JSONObject jSONObjectForAuth = new JSONObject();
        try {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getPlatformType());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getLauncherID());
            jSONObjectForAuth.put(StringDecoder.decode("type"), StringDecoder.decode("launcher"));
            // Here the transaction id is itself passed through encrypt before storage, unlike the
            // agreement and callquest payloads, which store it in plain form.
            jSONObjectForAuth.put(StringDecoder.decode("transId"), CryptoUtils.encrypt(v3TransID, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformType"), CryptoUtils.encrypt(launcherLocalData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("launcherId"), CryptoUtils.encrypt(launcherLocalData.getLauncherID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("launcherVer"), launcherLocalData.getLauncherVer());
            // spHost is omitted entirely when empty rather than sent as an empty string.
            if (!StringUtils.isEmpty(sp_host)) {
                jSONObjectForAuth.put(StringDecoder.decode("spHost"), sp_host);
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            // Any exception during building or encryption returns null, matching the guard's
            // result.
            return null;
        }
    }
}
