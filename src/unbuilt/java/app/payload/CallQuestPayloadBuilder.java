package app.payload;

import com.pririra.launcher.data.LauncherLocalData;

import i4.RequestType;

import l4.CallQuestPayloadData;

import app.launcher.StringDecoder;

import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;

import crypto.CryptoUtils;

public final class CallQuestPayloadBuilder {

    public static String buildCallQuestPayload(RequestType.LaunchMode launcherLaunchMode, LauncherLocalData launcherLocalData, CallQuestPayloadData callQuestPayloadData, String v3TransID, boolean hasLogPermissionForQ, boolean hasStoragePermissionForQ, boolean hasReadPhoneStatePermission, boolean hasReadContactsPermission, boolean hasAccessFineLocation, boolean hasAccessBackgroundLocation, boolean hasSystemRingerMode, String sp_host, String extraRequestData) {
        if (launcherLaunchMode != RequestType.LaunchMode.ACTIVE || launcherLocalData == null || callQuestPayloadData == null || StringUtils.isEmpty(v3TransID)) {
            return null;
        }
        JSONObject jSONObjectForAuth = new JSONObject();
        try {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getPlatformType());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getPlatformVer());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + callQuestPayloadData.header);
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getLauncherID());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getClientID());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getNetworkOP());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + launcherLocalData.getModelName());
            jSONObjectForAuth.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getMdn(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getPlatformVer(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(callQuestPayloadData.header, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), callQuestPayloadData.option);
            String str = callQuestPayloadData.subOption;
            if (!StringUtils.isEmpty(str)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), str);
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getLauncherID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), v3TransID);
            jSONObjectForAuth.put(StringDecoder.decode(""), launcherLocalData.getLauncherVer());
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getClientID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getNetworkOP(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(launcherLocalData.getModelName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            String str2 = callQuestPayloadData.logData;
            if (!StringUtils.isEmpty(str2)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), str2);
            }
            if (!StringUtils.isEmpty(sp_host)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), sp_host);
            }
            String str3 = callQuestPayloadData.extraData;
            if (!StringUtils.isEmpty(str3)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), str3);
            }
            // A missing or multi-character overlay flag is replaced by a default value
            String canDrawOverlays = launcherLocalData.getCanDrawOverlays();
            if (StringUtils.isEmpty(canDrawOverlays) || canDrawOverlays.length() > 1) {
                canDrawOverlays = StringDecoder.decode("");
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), canDrawOverlays);
            jSONObjectForAuth.put(StringDecoder.decode(""), hasLogPermissionForQ ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasReadPhoneStatePermission ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasReadContactsPermission ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasAccessFineLocation ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasAccessBackgroundLocation ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasStoragePermissionForQ ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasSystemRingerMode ? StringDecoder.decode("") : StringDecoder.decode(""));
            if (!StringUtils.isEmpty(extraRequestData)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), extraRequestData);
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            return null;
        }
    }
}
