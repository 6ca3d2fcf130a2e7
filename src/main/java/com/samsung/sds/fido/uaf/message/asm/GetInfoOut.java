package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that represents output of getInfo method.
 *
 * <p>
 * JSON example:
 * <pre>
 * {
 *     "Authenticators": [
 *     {
 *         "authenticatorIndex": 1234,
 *         "asmVersions": [ { "major": 1, "minor": 0 } ],
 *         "isUserEnrolled": true,
 *         "hasSettings": true,
 *         "aaid": "0101#0004",
 *         "userVerification": 3,
 *         "keyProtection": 1,
 *         "matcherProtection": 1,
 *         "attachmentHint": 1,
 *         "tcDisplay": 0,
 *         "tcDisplayContentType": "image/png",
 *         "tcDisplayPNGCharacteristics": [
 *              {
 *                  "width": 300,
 *                  "height": 200,
 *                  "bitDepth": 8,
 *                  "colorType": 2,
 *                  "compression": 0,
 *                  "filter": 0,
 *                  "interlace": 0,
 *                  "plte": ""
 *              }
 *          ],
 *         "authenticationAlgorithm": 1,
 *         "attestationTypes": [ 15879 ]
 *     },
 *     {
 *         "authenticatorIndex": 1245,
 *         "asmVersions": [ { "major": 1, "minor": 0 } ],
 *         "isUserEnrolled": true,
 *         "hasSettings": true,
 *         "aaid": "0101#0004",
 *         "userVerification": 3,
 *         "keyProtection": 1,
 *         "matcherProtection": 1,
 *         "attachmentHint": 1,
 *         "tcDisplay": 0,
 *         "tcDisplayContentType": "image/png",
 *         "tcDisplayPNGCharacteristics": [
 *              {
 *                  "width": 300,
 *                  "height": 200,
 *                  "bitDepth": 8,
 *                  "colorType": 2,
 *                  "compression": 0,
 *                  "filter": 0,
 *                  "interlace": 0,
 *                  "plte": ""
 *              }
 *          ],
 *         "authenticationAlgorithm": 1,
 *         "attestationTypes": [ 15879 ]
 *     },
 *     ...
 *     ]
 * }
 * </pre>
 *
 * @see AuthenticatorInfo
 */
public class GetInfoOut implements Message {

    private final List<AuthenticatorInfo> Authenticators;

    /**
     * Creates GetInfoOut object from JSON representation of this object.
     *
     * @param json {@link String} containing JSON represetation of GetInfoOut object.
     * @return {@link GetInfoOut} object constructed from JSON reprentation.
     */
    public static GetInfoOut fromJson(String json) {
        boolean parsedOk = false;
        GetInfoOut result = null;
        try {
            result = GsonHelper.fromJson(json, GetInfoOut.class);
            parsedOk = result != null;
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException ex) {
            throw new IllegalArgumentException(ex);
        }

        ArgumentChecks.checkResult("gson.fromJson() return NULL", parsedOk);
        result.validate();
        return result;
    }

    /**
     * Creates new builder for instantiating this object.
     *
     * @param authenticatorList {@link #getAuthenticatorList()}
     * @return {@link Builder} object.
     */
    public static Builder newBuilder(List<AuthenticatorInfo> authenticatorList) {
        return new Builder(authenticatorList);
    }

    private GetInfoOut(Builder builder) {
        this.Authenticators = builder.authenticators;
    }

    /**
     * List of {@link #Authenticators} values.
     *
     * @return List of authenticators as {@link AuthenticatorInfo} values. Read-only list.
     */
    public List<AuthenticatorInfo> getAuthenticatorList() {
        return ImmutableList.copyOf(Authenticators);
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetInfoOut{");
        sb.append(", Authenticators=").append(Authenticators);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkCondition("Authenticators is NULL", Authenticators != null);
        for (AuthenticatorInfo eachAuthenticator : Authenticators) {
            ArgumentChecks.checkCondition("Authenticators has NULL", eachAuthenticator != null);
            eachAuthenticator.validate();
        }
    }

    /**
     * Builder class used for creating a new GetInfoOut object.
     */
    public static final class Builder implements Message.Builder {

        private List<AuthenticatorInfo> authenticators;

        /**
         * Creates a new GetInfoOut builder.
         */
        private Builder(List<AuthenticatorInfo> authenticatorList) {
            if (authenticatorList != null) this.authenticators = new ArrayList<>(authenticatorList);
        }

        @Override
        public GetInfoOut build() {
            GetInfoOut ret = new GetInfoOut(this);
            ret.validate();
            return ret;
        }
    }
}
