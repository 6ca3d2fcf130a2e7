package com.samsung.sds.fido.uaf.message.asm;

import checks.ArgumentChecks;

import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import java.util.List;

/**
 * The registrations of one application on an authenticator: its AppID and key IDs (ASM API, AppRegistration).
 */
public class AppRegistration implements Message {

    private final String appID;
    private final List<String> keyIDs;

    public AppRegistration(String appID, List<String> keyIDs) {
        this.appID = appID;
        this.keyIDs = keyIDs;
    }

    public String getAppID() {
        return appID;
    }

    public List<String> getKeyIDs() {
        return keyIDs;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AppRegistration{appID='" + appID + "', keyIDs=" + keyIDs + '}';
    }

    @Override
    public void validate() {
        ArgumentChecks.checkCondition("appID is NULL", appID != null);
        ArgumentChecks.checkCondition("keyIDs is NULL", keyIDs != null);
        for (String keyID : keyIDs) {
            ArgumentChecks.checkCondition("keyIDs has an invalid keyID", TypeValidator.isValidKeyId(keyID));
        }
    }
}
