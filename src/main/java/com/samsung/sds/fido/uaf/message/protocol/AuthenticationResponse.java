/*
 * Models an authentication response holding an operation header, a base64url-encoded final
 * challenge parameter string and a non-empty list of sign assertions. fromJson parses through
 * GsonHelper and validates, and Builder.build constructs and validates, so both paths yield
 * checked objects. validate() requires the header op to be "Auth", fcParams to decode as
 * base64url, and every assertion to be present and valid; getDecodedFcParams reverses the encoding
 * and parses the result as FinalChallengeParams JSON.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.base.Charsets;

import com.google.common.collect.ImmutableList;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkArgumentFormatted;
import static checks.ArgumentChecks.checkState;

import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationResponse implements ProtocolMessage {

    private final OperationHeader header;
    private final String fcParams;
    private final List<AuthenticatorSignAssertion> assertions;

    private AuthenticationResponse(final Builder builder) {
        this.header = builder.header;
        this.fcParams = builder.fcParams;
        this.assertions = builder.assertions;
    }

    public static AuthenticationResponse fromJson(final String json) {
        final AuthenticationResponse resp;
        try {
            final Object returnValue = GsonHelper.fromJson(json, AuthenticationResponse.class);
            checkState("gson.fromJson() return NULL", returnValue != null);
            resp = (AuthenticationResponse) returnValue;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        resp.validate();
        return resp;
    }

    /**
     * All three parts are given at once; the assertion list is copied by the builder and checked
     * only in build().
     */
    public static Builder newBuilder(
            final OperationHeader header,
            final String fcParams,
            final List<AuthenticatorSignAssertion> assertionList) {
        return new Builder(header, fcParams, assertionList);
    }

    /**
     * assertions is never null for a validated instance, so the copy succeeds; the copy keeps
     * callers from changing the message.
     */
    public List<AuthenticatorSignAssertion> getAuthSignAssertionList() {
        return ImmutableList.copyOf(this.assertions);
    }

    /**
     * Decodes on every call with nothing cached; the bytes are read as UTF-8 text and parsed as
     * FinalChallengeParams JSON, whose own parsing decides any failure.
     */
    public FinalChallengeParams getDecodedFcParams() {
        final byte[] decoded = BaseEncoding.base64Url().decode(fcParams);
        return FinalChallengeParams.fromJson(new String(decoded, Charsets.UTF_8));
    }

    public String getFcParams() {
        return this.fcParams;
    }

    @Override
    public OperationHeader getOperationHeader() {
        return this.header;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AuthenticationResponse{" +
               "header=" + header +
               ", fcParams='" + fcParams + '\'' +
               ", assertions=" + assertions +
               '}';
    }

    @Override
    public void validate() {

        checkArgument("header is NULL", header != null);
        checkArgument("header.op is NOT initialized", header.getOp() != null);
        // op must equal "Auth" exactly, the same rule the request enforces, so a response for any
        // other operation fails here.
        checkArgumentFormatted(header.getOp().equals("Auth"), "header.op must be \"Auth\"(cur:%s)", header.getOp());
        header.validate();

        checkArgument("fcParams is NULL", fcParams != null);
        checkArgument("fcParams is EMPTY", !fcParams.isEmpty());
        // Only decodability is checked; the decoded bytes are discarded. Guava reports bad input
        // as IllegalArgumentException, which is rethrown as IllegalStateException without the
        // original cause.
        try {
            BaseEncoding.base64Url().decode(fcParams);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("fcParams is NOT encoded as base64url");
        }

        // Unlike transactions in the request, assertions are mandatory: null, empty, or containing
        // a null entry all fail.
        checkArgument("assertions is NULL", assertions != null);
        checkArgument("assertions is EMPTY", !assertions.isEmpty());
        for (final AuthenticatorSignAssertion asa : assertions) {
            checkArgument("assertions has NULL", asa != null);
            asa.validate();
        }
    }

    public static final class Builder implements Message.Builder {

        private final OperationHeader header;
        private final String fcParams;
        private List<AuthenticatorSignAssertion> assertions;

        private Builder(final OperationHeader header, final String fcParams, final List<AuthenticatorSignAssertion> assertionList) {
            this.header = header;
            this.fcParams = fcParams;
            // Copies the list so the caller's later changes do not reach the message; a null list
            // stays null and fails in validate().
            if (assertionList != null) {
                this.assertions = new ArrayList<AuthenticatorSignAssertion>(assertionList);
            }
        }

        @Override
        public AuthenticationResponse build() {
            final AuthenticationResponse msg = new AuthenticationResponse(this);
            msg.validate();
            return msg;
        }
    }
}
