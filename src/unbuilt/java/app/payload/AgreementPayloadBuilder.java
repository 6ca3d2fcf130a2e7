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

    public static String buildAgreementPayload(
                    RequestType.LaunchMode launchMode,
                    LauncherLocalData localData,
                    LauncherAgreementData agreementData,
                    String v3TransID, String inVISAHeader, boolean hasLog, boolean hasRecord, boolean hasLocation, boolean hasContacts,
                    boolean hasPhone, boolean hasPipCheck, boolean hasStorage,
                    String inVISAOption, String transLog, String adidValue, String noInfo,
                    JSONObject agreedMeta) {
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
            jSONObjectForAuth.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(localData.getMdn(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(localData.getPlatformType(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(localData.getPlatformVer(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), localData.getInvokeMethod());
            jSONObjectForAuth.put(StringDecoder.decode(""), v3TransID);
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(inVISAHeader, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            jSONObjectForAuth.put(StringDecoder.decode(""), inVISAOption);
            jSONObjectForAuth.put(StringDecoder.decode(""), localData.getLauncherVer());
            String clientID = localData.getClientID();
            if (!StringUtils.isEmpty(clientID)) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + clientID);
                jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(clientID, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(localData.getNetworkOP(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            String mngNumber = localData.getMngNumber();
            if (!StringUtils.isEmpty(mngNumber)) {
                Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + mngNumber);
                jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(mngNumber, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(localData.getModelName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            if (!StringUtils.isEmpty(transLog)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), transLog);
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), adidValue);
            // A missing or multi-character overlay flag is replaced by a default value
            String canDrawOverlays = localData.getCanDrawOverlays();
            if (StringUtils.isEmpty(canDrawOverlays) || canDrawOverlays.length() > 1) {
                canDrawOverlays = StringDecoder.decode("");
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), canDrawOverlays);
            jSONObjectForAuth.put(StringDecoder.decode(""), hasLog ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasLocation ? StringDecoder.decode("") : StringDecoder.decode(""));
            if (agreementData.exists()) {
                jSONObjectForAuth.put(StringDecoder.decode(""), agreementData.getAgreeState());
                jSONObjectForAuth.put(StringDecoder.decode(""), agreementData.getChangedDate());
                jSONObjectForAuth.put(StringDecoder.decode(""), CryptoUtils.encrypt(agreementData.getCustomerName(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
            jSONObjectForAuth.put(StringDecoder.decode(""), hasContacts ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasPhone ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasPipCheck ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasRecord ? StringDecoder.decode("") : StringDecoder.decode(""));
            jSONObjectForAuth.put(StringDecoder.decode(""), hasStorage ? StringDecoder.decode("") : StringDecoder.decode(""));
            if (!StringUtils.isEmpty(noInfo)) {
                jSONObjectForAuth.put(StringDecoder.decode(""), noInfo);
            }
            if (agreedMeta != null) {
                jSONObjectForAuth.put(StringDecoder.decode(""), agreedMeta);
            }
            Logger.debug(StringDecoder.decode(""), StringDecoder.decode("") + jSONObjectForAuth);
            return CryptoUtils.encrypt(jSONObjectForAuth.toString(), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), true);
        } catch (Exception e) {
            return null;
        }
    }
}
