/*
 * Builds the encrypted body of a full agreement request from the launcher's local record, the
 * optional stored agreement record, a transaction id, a header string and a set of permission
 * flags. The guard admits only ACTIVE mode with a local record and a non-empty transaction id and
 * header. Identifying fields go through CryptoUtils.encrypt one by one with a false flag, and
 * permission booleans become "Y"/"N" strings. Optional values are added only when present. The
 * finished object is serialized and passed through CryptoUtils.encrypt with a true flag, and null
 * is returned both on a failed guard and on any exception.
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

public final class AgreementPayloadBuilder {

    /**
     * Each of the seven boolean flags is written under its own permission key as a decoded "Y" or
     * "N" string, not as a JSON boolean. Unlike the notify builder, agreementData is not part of
     * the guard; its absence only drops the three agreement fields.
     */
    public static String buildAgreementPayload(
                    RequestType.LaunchMode launchMode,
                    LauncherLocalData localData,
                    LauncherAgreementData agreementData,
                    String v3TransID, String inVISAHeader, boolean hasLog, boolean hasRecord, boolean hasLocation, boolean hasContacts,
                    boolean hasPhone, boolean hasPipCheck, boolean hasStorage,
                    String inVISAOption, String transLog, String adidValue, String noInfo,
                    JSONObject agreedMeta) {
        // localData is null-checked here but agreementData is not. agreementData.exists() is first
        // reached inside the try, so a null agreementData ends in the catch and a null result.
        if (launchMode != RequestType.LaunchMode.ACTIVE || localData == null
                || StringUtils.isEmpty(v3TransID)
                || StringUtils.isEmpty(inVISAHeader)) {
            return null;
        }
        JSONObject jSONObjectForAuth = new JSONObject();
        try {
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + localData.getPlatformType());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + localData.getPlatformVer());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + inVISAHeader);
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + localData.getNetworkOP());
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + localData.getModelName());
            jSONObjectForAuth.put(StringDecoder.decode("type"), StringDecoder.decode("agreement"));
            jSONObjectForAuth.put(StringDecoder.decode("mdn"), CryptoUtils.encrypt(localData.getMdn(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformType"), CryptoUtils.encrypt(localData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("platformVer"), CryptoUtils.encrypt(localData.getPlatformVer(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode("invokeMethod"), localData.getInvokeMethod());
            // transId is stored in plain form here, whereas the launcher builder passes it through
            // encrypt first.
            jSONObjectForAuth.put(StringDecoder.decode("transId"), v3TransID);
            jSONObjectForAuth.put(StringDecoder.decode("header"), CryptoUtils.encrypt(inVISAHeader, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            // org.json's put removes the key when the value is null, so a null inVISAOption,
            // adidValue or invokeMethod result leaves that key out instead of writing a JSON null.
            jSONObjectForAuth.put(StringDecoder.decode("option"), inVISAOption);
            jSONObjectForAuth.put(StringDecoder.decode("launcherVer"), localData.getLauncherVer());
            // clientId and mngNumber are optional. Each is logged and encrypted only when
            // non-empty, so an empty value produces no key at all.
            String clientID = localData.getClientID();
            if (!StringUtils.isEmpty(clientID)) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + clientID);
                jSONObjectForAuth.put(StringDecoder.decode("clientId"), CryptoUtils.encrypt(clientID, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode("networkOp"), CryptoUtils.encrypt(localData.getNetworkOP(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            String mngNumber = localData.getMngNumber();
            if (!StringUtils.isEmpty(mngNumber)) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + mngNumber);
                jSONObjectForAuth.put(StringDecoder.decode("mngNumber"), CryptoUtils.encrypt(mngNumber, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode("modelName"), CryptoUtils.encrypt(localData.getModelName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            if (!StringUtils.isEmpty(transLog)) {
                jSONObjectForAuth.put(StringDecoder.decode("transLog"), transLog);
            }
            jSONObjectForAuth.put(StringDecoder.decode("adid"), adidValue);
            // A missing or multi-character overlay flag is replaced by a default value
            String canDrawOverlays = localData.getCanDrawOverlays();
            // For example, "Y" passes unchanged, while "true" (length 4) or an empty value becomes
            // the decoded "N".
            if (StringUtils.isEmpty(canDrawOverlays) || canDrawOverlays.length() > 1) {
                canDrawOverlays = StringDecoder.decode("N");
            }
            jSONObjectForAuth.put(StringDecoder.decode("canDrawOverlays"), canDrawOverlays);
            jSONObjectForAuth.put(StringDecoder.decode("logPermission"), hasLog ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("locationPermission"), hasLocation ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            // When no agreement record exists the payload simply lacks agreeState, changedDate and
            // customerName; the request is still built and returned.
            if (agreementData.exists()) {
                jSONObjectForAuth.put(StringDecoder.decode("agreeState"), agreementData.getAgreeState());
                jSONObjectForAuth.put(StringDecoder.decode("changedDate"), agreementData.getChangedDate());
                jSONObjectForAuth.put(StringDecoder.decode("customerName"), CryptoUtils.encrypt(agreementData.getCustomerName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode("contactsPermission"), hasContacts ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("phonePermission"), hasPhone ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("pipPermission"), hasPipCheck ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("recordPermission"), hasRecord ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            jSONObjectForAuth.put(StringDecoder.decode("storagePermission"), hasStorage ? StringDecoder.decode("Y") : StringDecoder.decode("N"));
            if (!StringUtils.isEmpty(noInfo)) {
                jSONObjectForAuth.put(StringDecoder.decode("noInfo"), noInfo);
            }
            // agreedMeta is nested as a JSON object rather than a string, so it is serialized
            // inline with the outer object at the encrypt step below.
            if (agreedMeta != null) {
                jSONObjectForAuth.put(StringDecoder.decode("agreedMeta"), agreedMeta);
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            // The debug line above logs the object before this step; serializing it and passing it
            // through encrypt with the true flag yields the single string returned to the caller.
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            // Any exception from a getter, an encrypt call or put discards the partial object and
            // returns null, the same value as a failed guard.
            return null;
        }
    }
}
