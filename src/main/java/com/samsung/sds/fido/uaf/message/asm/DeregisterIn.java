package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * Object that represents the input of the deregister operation.
 *
 * <p>
 * JSON example:
 * <pre>
 * {
 *     "appID": "example.app.id",
 *     "keyID": "l9cScOdARqHnQM13kCiSqfDC7-Te7G0uXT_mArTv58g"
 * }
 * </pre>
 *
 * <p>
 * Where:
 * <ul>
 * <li>{@code appID} is an ID of the application that register authenticator.</li>
 * <li>{@code keyID} value shall be encoded as base64url. This property provides an ID for a registered credential.
 * This string indicates that the ASM shall deregister only the UAuth.keyHandles with a KeyID which matches the input
 * argument.</li>
 * </ul>
 */
public class DeregisterIn implements Message {

    /**
     * An ID of the application that register authenticator.
     */
    private final String appID;

    /**
     * A base64url-encoded string of the key ID.
     */
    private final String keyID;

    /**
     * Creates DeregisterIn object from JSON representation of this object.
     *
     * @param json {@link String} containing JSON representation of DeregisterIn object.
     * @return {@link DeregisterIn} object constructed from JSON representation.
     */
    public static DeregisterIn fromJson(String json) {
        boolean parsedOk = false;
        DeregisterIn result = null;
        try {
            result = GsonHelper.fromJson(json, DeregisterIn.class);
            parsedOk = result != null;
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException ex) {
            throw new IllegalArgumentException(ex);
        }

        ArgumentChecks.checkResult("gson.fromJson() return NULL", parsedOk);
        result.validate();
        return result;
    }

    /**
     * Creates new builder for instantiating {@link DeregisterIn}
     *
     * @param appId A String of the appId.
     * @param keyId base64url-encoded String of the keyId.
     * @return {@link Builder} object.
     */
    public static Builder newBuilder(String appId, String keyId) {
        return new Builder(appId, keyId);
    }

    private DeregisterIn(Builder builder) {
        this.appID = builder.appID;
        this.keyID = builder.keyID;
    }

    /**
     * Returns an ID of the application that register authenticator.
     *
     * @return A String of appId.
     */
    public String getAppId() {
        return appID;
    }

    /**
     * Returns the base64url-encoded keyId associated with the registered credential.
     *
     * @return A String of the base64url-encoded keyId.
     */
    public String getKeyId() {
        return keyID;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeregisterIn{");
        sb.append("appID='").append(appID).append('\'');
        sb.append(", keyID='").append(keyID).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkCondition("appID is NULL", appID != null);
        ArgumentChecks.checkCondition("keyID is NULL", keyID != null);
        if (!keyID.isEmpty()) {
            ArgumentChecks.checkCondition("keyID is NOT encoded as base64url", TypeValidator.isValidKeyId(keyID));
        }
    }

    /**
     * Builder class used for creating a new {@link DeregisterIn} object.
     */
    public static final class Builder implements Message.Builder {

        private final String appID;
        private final String keyID;

        /**
         * Creates a new DeregisterIn Builder.
         */
        private Builder(String appId, String keyId) {
            appID = appId;
            keyID = keyId;
        }

        @Override
        public DeregisterIn build() {
            DeregisterIn ret = new DeregisterIn(this);
            ret.validate();
            return ret;
        }
    }
}
