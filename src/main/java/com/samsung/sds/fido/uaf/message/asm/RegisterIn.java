/*
 * Holds the request that asks an authenticator to register: app ID, user name, final challenge and
 * attestation type. Instances come either from newBuilder then build, or from fromJson, and both
 * paths end in validate. A returned object therefore has non-null, non-empty strings, a
 * base64url-decodable challenge and an attestation type that TagType lists. Fields are final and
 * there are no setters, so an instance stays as it was validated.
 */
package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.registry.TagType;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.io.BaseEncoding;
import checks.ArgumentChecks;

/**
 * Fido UAF RegisterIn.<br>
 * Represent registration request data to authenticator.
 */
public class RegisterIn implements Message {
    private final String appID;
    private final String username;
    private final String finalChallenge;
    /**
     * Boxed so that a field missing from parsed JSON stays null and validate can report it;
     * getAttestationType unboxes it, which relies on validate having passed.
     */
    private final Short attestationType;

    private RegisterIn(RegisterIn.Builder builder) {
        this.appID = builder.appID;
        this.username = builder.username;
        this.finalChallenge = builder.finalChallenge;
        this.attestationType = builder.attestationType;
    }

    /**
     * Wraps parse errors, including NullPointerException and ClassCastException, as
     * IllegalArgumentException. A null result is rejected by checkState before validate, so
     * validate never runs on null. Parsing fills the fields without the Builder, which is why
     * validate must run here too.
     */
    public static RegisterIn fromJson(String json) {
        RegisterIn ret = null;
        boolean tmp = false;
        try {
            ret = GsonHelper.fromJson(json, RegisterIn.class);
            tmp = null != ret;
        } catch (JsonSyntaxException |
                NullPointerException |
                ClassCastException |
                JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        ArgumentChecks.checkState("gson.fromJson() return NULL", tmp);
        ret.validate();
        return ret;
    }

    /**
     * Create a new builder to assist with RegisterIn.<br>
     *
     * @param appID             appID of this message.
     * @param username          username of this message.
     * @param finalChallenge    finalChallenge of this message.
     * @param attestationType   attestationType of this message.
     *
     * @return A new {@link Builder}
     */
    public static RegisterIn.Builder newBuilder(
            String appID, String username, String finalChallenge, short attestationType) {
        // The short is boxed by the Builder constructor, so attestationType can never be null on
        // this path.
        return new RegisterIn.Builder(appID, username, finalChallenge, attestationType);
    }

    public String getAppId() {
        return appID;
    }

    public short getAttestationType() {
        return attestationType;
    }

    public String getFinalChallenge() {
        return finalChallenge;
    }

    public String getUserName() {
        return username;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RegisterIn{");
        sb.append("appID='").append(appID).append('\'');
        sb.append(", username='").append(username).append('\'');
        sb.append(", finalChallenge='").append(finalChallenge).append('\'');
        sb.append(", attestationType=").append(attestationType);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("appID is NULL", appID != null);
        // The null check above must come first; in the other order a missing value would give a
        // NullPointerException instead of the NULL message.
        ArgumentChecks.checkArgument("appID is EMPTY", !appID.isEmpty());

        ArgumentChecks.checkArgument("username is NULL", username != null);
        ArgumentChecks.checkArgument("username is EMPTY", !username.isEmpty());

        ArgumentChecks.checkArgument("finalChallenge is NULL",
                finalChallenge != null);
        ArgumentChecks.checkArgument("finalChallenge is EMPTY",
                !finalChallenge.isEmpty());
        // The decoded bytes are discarded, because decoding only has to prove the challenge is
        // valid base64url. Guava signals bad input with IllegalArgumentException, which is
        // rethrown here as IllegalStateException.
        try {
            BaseEncoding.base64Url().decode(finalChallenge);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("finalChallenge is NOT encoded as base64url");
        }

        ArgumentChecks.checkArgument("attestationType is NULL",
                attestationType != null);
        // The range check runs first, then membership in TagType, so an out-of-range value gets
        // the invalid-value message with its number.
        ArgumentChecks.checkArgumentFormat(
                TypeValidator.isUnsignedShort(attestationType),
                "attestationType is invalid value(cur:%d)",
                attestationType);
        ArgumentChecks.checkArgument("attestationType is unsupported type",
                TagType.containAttestationType(attestationType));
    }


    public final static class Builder implements Message.Builder {
        private final String appID;
        private final String username;
        private final String finalChallenge;
        private final Short attestationType;

        private Builder(String appID, String username, String finalChallenge, short attestationType) {
            this.appID = appID;
            this.username = username;
            this.finalChallenge = finalChallenge;
            this.attestationType = attestationType;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RegisterIn build() {
            // Construction and validation happen together, so build never returns an unchecked
            // instance and a bad argument fails here rather than later.
            final RegisterIn ret = new RegisterIn(this);
            ret.validate();

            return ret;
        }
    }
}
