/*
 * Holds the registration result an authenticator returns: a base64url assertion and the name of
 * its assertion scheme. Objects are made through newBuilder and build or through fromJson, and
 * each path ends in validate. Validate requires a non-empty, decodable assertion and a scheme that
 * AssertionSchemes contains.
 */
package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.registry.AssertionSchemes;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.io.BaseEncoding;
import checks.ArgumentChecks;

/**
 * Fido UAF RegisterOut.<br>
 * Represent registration response data from authenticator.
 */
public class RegisterOut implements Message {
    private final String assertion;
    private final String assertionScheme;

    private RegisterOut(RegisterOut.Builder builder) {
        this.assertion = builder.assertion;
        this.assertionScheme = builder.assertionScheme;
    }

    /**
     * Parse failures become IllegalArgumentException, and a null result is stopped by checkState
     * before validate dereferences it. Validate then applies the Builder's checks to fields set
     * directly by deserialization.
     */
    public static RegisterOut fromJson(String json) {
        RegisterOut ret = null;
        boolean tmp = false;
        try {
            ret = GsonHelper.fromJson(json, RegisterOut.class);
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
     * Create a new builder to assist with RegisterOut.<br>
     *
     * @param assertion         assertion of this message.
     * @param assertionScheme   assertionScheme of this message.
     *
     * @return A new {@link Builder}
     */
    public static RegisterOut.Builder newBuilder(String assertion, String assertionScheme) {
        return new RegisterOut.Builder(assertion, assertionScheme);
    }

    public String getAssertion() {
        return assertion;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("RegisterOut{");
        sb.append("assertion='").append(assertion).append('\'');
        sb.append(", assertionScheme='").append(assertionScheme).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("assertion is NULL", assertion != null);
        ArgumentChecks.checkArgument("assertion is EMPTY", !assertion.isEmpty());
        try {
            // Only the validity of the encoding matters; the decoded bytes are dropped.
            BaseEncoding.base64Url().decode(assertion);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("assertion is NOT encoded as base64url");
        }

        // Unlike assertion, the scheme gets no empty check here; an empty scheme passes only if
        // AssertionSchemes.contains accepts it.
        ArgumentChecks.checkArgument("assertionScheme is NULL", assertionScheme != null);
        ArgumentChecks.checkArgument("assertionScheme is unsupported",
                AssertionSchemes.contains(assertionScheme));
    }


    /**
     * Both fields are fixed at newBuilder time, so the Builder only carries them into the private
     * constructor.
     */
    public final static class Builder implements Message.Builder {
        private final String assertion;
        private final String assertionScheme;

        private Builder(String assertion, String assertionScheme) {
            this.assertion = assertion;
            this.assertionScheme = assertionScheme;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RegisterOut build() {
            // Validating inside build means a bad assertion or scheme surfaces as an exception at
            // build time, never as a stored object.
            final RegisterOut ret = new RegisterOut(this);
            ret.validate();

            return ret;
        }
    }
}
