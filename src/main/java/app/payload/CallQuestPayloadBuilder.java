/*
 * Builds the encrypted body of a callquest request from the launcher's local record and a
 * CallQuestPayloadData that carries header, option, sub-option, log and extra data. After a guard
 * on the mode, both inputs and the transaction id, the method fills one JSONObject. Identity and
 * device fields pass through CryptoUtils.encrypt one by one with a false flag, optional strings
 * are added only when non-empty, and permission and ringer booleans become "Y"/"N" strings. The
 * serialized object is then passed through CryptoUtils.encrypt with a true flag and returned, or
 * null is returned on any failure.
 */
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

    /**
     * Returns null when the mode is not ACTIVE, either data object is null, the transaction id is
     * empty, or anything inside the try throws. The Q-suffixed flags feed logPermission and
     * storagePermission. The other flags map to phonePermission, contactsPermission, fineLocation,
     * backgroundLocation and ringerMode.
     */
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
            jSONObjectForAuth.put(StringDecoder.decode("type"), StringDecoder.decode("callquest"));
            jSONObjectForAuth.put(StringDecoder.decode("mdn"), CryptoUtils.encrypt(launcherLocalData.getMdn(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformType"), CryptoUtils.encrypt(launcherLocalData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformVer"), CryptoUtils.encrypt(launcherLocalData.getPlatformVer(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            // header is read straight from the data object's field and encrypted like the device
            // fields, while option goes in as given. A null option is dropped by put rather than
            // stored as JSON null.
            jSONObjectForAuth.put(StringDecoder.decode("header"), CryptoUtils.encrypt(callQuestPayloadData.header, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("option"), callQuestPayloadData.option);
            // subOption, logData, spHost, extraData and extraRequestData all follow one rule: each
            // is added as a plain string only when non-empty, and otherwise its key is absent.
            String str = callQuestPayloadData.subOption;
            if (!StringUtils.isEmpty(str)) {
                jSONObjectForAuth.put(StringDecoder.decode("subOption"), str);
            }
            jSONObjectForAuth.put(StringDecoder.decode("launcherId"), CryptoUtils.encrypt(launcherLocalData.getLauncherID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            // transId goes in unencrypted in this payload. clientId, just below, is encrypted
            // unconditionally here, unlike the agreement builder, which adds it only when present.
            jSONObjectForAuth.put(StringDecoder.decode("transId"), v3TransID);
            jSONObjectForAuth.put(StringDecoder.decode("launcherVer"), launcherLocalData.getLauncherVer());
            jSONObjectForAuth.put(StringDecoder.decode("clientId"), CryptoUtils.encrypt(launcherLocalData.getClientID(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("networkOp"), CryptoUtils.encrypt(launcherLocalData.getNetworkOP(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("modelName"), CryptoUtils.encrypt(launcherLocalData.getModelName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            String str2 = callQuestPayloadData.logData;
            if (!StringUtils.isEmpty(str2)) {
                jSONObjectForAuth.put(StringDecoder.decode("logData"), str2);
            }
            if (!StringUtils.isEmpty(sp_host)) {
                jSONObjectForAuth.put(StringDecoder.decode("spHost"), sp_host);
            }
            String str3 = callQuestPayloadData.extraData;
            if (!StringUtils.isEmpty(str3)) {
                jSONObjectForAuth.put(StringDecoder.decode("extraData"), str3);
            }
            // A missing or multi-character overlay flag is replaced by a default value
            String canDrawOverlays = launcherLocalData.getCanDrawOverlays();
            // A value such as "Y" is kept, while "no" (length 2) or an empty string is replaced,
            // so the server receives the decoded "N" in those cases.
            if (StringUtils.isEmpty(canDrawOverlays) || canDrawOverlays.length() > 1) {
                canDrawOverlays = StringDecoder.decode("N");
            }
            jSONObjectForAuth.put(StringDecoder.decode("canDrawOverlays"), canDrawOverlays);
            jSONObjectForAuth.put(StringDecoder.decode("logPermission"), hasLogPermissionForQ ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("phonePermission"), hasReadPhoneStatePermission ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("contactsPermission"), hasReadContactsPermission ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("fineLocation"), hasAccessFineLocation ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("backgroundLocation"), hasAccessBackgroundLocation ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("storagePermission"), hasStoragePermissionForQ ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            // ringerMode uses the same "Y"/"N" encoding as the permission flags, even though its
            // key is not named as a permission.
            jSONObjectForAuth.put(StringDecoder.decode("ringerMode"), hasSystemRingerMode ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            if (!StringUtils.isEmpty(extraRequestData)) {
                jSONObjectForAuth.put(StringDecoder.decode("extraRequestData"), extraRequestData);
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            // The per-field encrypt results and plain fields are serialized together and passed
            // through encrypt once more with the true flag to form the returned string.
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            // Any exception while reading fields, encrypting or calling put yields null,
            // indistinguishable from a failed guard.
            return null;
        }
    }
}
