package com.samsung.sds.uma.client.sdk.builder;

import static com.samsung.sds.uma.client.sdk.common.UMAConstants.*;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.samsung.sds.uma.client.sdk.common.UMAConstants;
import com.samsung.sds.uma.client.sdk.util.CryptoUtil;
import com.samsung.sds.uma.client.sdk.util.TimeBasedOneTimePasswordUtil;

import java.util.Iterator;
import java.util.List;

public final class UmaUriBuilder {

    private final Context context;

    private String operation;

    private String organization;

    private String system;

    private String userId;

    private String serviceId;

    private List<String> authenticators;

    private String clientId;

    private String authorizationCode;

    private String requestSignMessage;

    private String deviceId;


    private UmaUriBuilder(final Context context) {
        this.context = context;
    }

    /**
     * Each call yields a separate builder. Fields never set reach build as null and are written as
     * the text null.
     */
    public static UmaUriBuilder getInstance(final Context context) {
        return new UmaUriBuilder(context);
    }

    public String build() {

        StringBuilder plainTextBuilder = new StringBuilder();
        // userId is written fifth here but last in buildPayload. The query ends with signature= so
        // the hash can follow it directly.
        plainTextBuilder.append(UMA_OPERATION).append(operation).append(AMPERSAND)
                .append(UMA_ORGANIZATION).append(organization).append(AMPERSAND)
                .append(UMA_SYSTEM).append(system).append(AMPERSAND)
                .append(UMA_SERVICE_ID).append(serviceId).append(AMPERSAND)
                .append(UMA_USER_NAME).append(userId).append(AMPERSAND)
                .append(UMA_AUTHENTICATORS).append(joinAuthenticators(authenticators)).append(AMPERSAND)
                .append(UMA_CLIENT_ID).append(clientId).append(AMPERSAND)
                .append(UMA_AUTHORIZATION_CODE).append(authorizationCode).append(AMPERSAND)
                .append(UMA_REQUEST_SIGN_MESSAGE).append(requestSignMessage).append(AMPERSAND)
                .append(UMA_DEVICE_ID).append(deviceId).append(AMPERSAND)
                .append(UMA_SIGNATURE);


        // The combined serial and ANDROID_ID is split at length >> 1. A 20-character string gives
        // halves of 10 and 10, while 21 characters give 10 and 11, with the odd character going to
        // the second half.
        String firstPart = Build.SERIAL + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String firstHalfOfKey = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(firstPart.substring(0, firstPart.length() >> 1));

        String secondHalfOfKey = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(firstPart.substring(firstPart.length() >> 1, firstPart.length()));

        String fullOfKey = TimeBasedOneTimePasswordUtil.generateTimeStampOneTimePassword(firstPart);


        // Each derived value is doubled before use, and the doubled full value is the third
        // argument of both encodeAES calls.
        String ivOfFirstHalfOfKey = firstHalfOfKey + firstHalfOfKey;
        String ivOfSecondHalfOfKey = secondHalfOfKey + secondHalfOfKey;
        String ivOfFullOfKey = fullOfKey + fullOfKey;

        // The signature encrypts buildPayload with the doubled second-half value, unlike the outer
        // step, which uses the first half.
        String hash = CryptoUtil.encodeAES(ivOfSecondHalfOfKey, buildPayload(), ivOfFullOfKey);

        plainTextBuilder.append(hash);

        return UMA_PROTOCOL + HOST + CryptoUtil.encodeAES(ivOfFirstHalfOfKey, plainTextBuilder.toString(), ivOfFullOfKey);
    }

    /**
     * Holds the same fields as the query, joined by | in a fixed order ending with userId. Unset
     * fields appear as null.
     */
    private String buildPayload() {
        return operation + DELIMITER +
                organization + DELIMITER +
                system + DELIMITER +
                serviceId + DELIMITER +
                joinAuthenticators(authenticators) + DELIMITER +
                clientId + DELIMITER +
                authorizationCode + DELIMITER +
                requestSignMessage + DELIMITER +
                deviceId + DELIMITER +
                userId;
    }

    /**
     * A null or empty list gives an empty string. Otherwise entries are joined with +, so
     * [uaf-face, uaf-iris] becomes uaf-face+uaf-iris.
     */
    private String joinAuthenticators(final List<String> authenticators) {
        if (null == authenticators) {
            return "";
        }

        StringBuilder plainRegisterAuthenticators = new StringBuilder();

        Iterator<String> iterator = authenticators.iterator();

        // Appending the first element outside the loop keeps + only between elements, never
        // leading.
        if (iterator.hasNext()) {
            plainRegisterAuthenticators.append(iterator.next());
        }

        while (iterator.hasNext()) {
            plainRegisterAuthenticators.append("+").append(iterator.next());
        }

        return plainRegisterAuthenticators.toString();
    }

    public UmaUriBuilder setAuthenticators(List<String> authenticators) {
        this.authenticators = authenticators;
        return this;
    }

    public UmaUriBuilder setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        return this;
    }

    public UmaUriBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public UmaUriBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UmaUriBuilder setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public UmaUriBuilder setOrganization(String organization) {
        this.organization = organization;
        return this;
    }

    public UmaUriBuilder setRequestSignMessage(String requestSignMessage) {
        this.requestSignMessage = requestSignMessage;
        return this;
    }

    public UmaUriBuilder setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public UmaUriBuilder setSystem(String system) {
        this.system = system;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public UmaUriBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

}
