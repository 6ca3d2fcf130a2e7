/*
 * Models a sign assertion: an assertion scheme name, a base64url-encoded assertion and an optional
 * extension list. Construction and checking follow the registration assertion: fromJson parses
 * then validates, and build() constructs then validates. validate() enforces a recognised scheme,
 * a decoded assertion length from 1 to 4096 bytes, and, when extensions are given, a non-empty
 * list without null entries.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.registry.AssertionSchemes;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Range;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkArgumentFormatted;
import static checks.ArgumentChecks.checkState;

import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatorSignAssertion implements Message {

    private final String assertionScheme;
    private final String assertion;
    private final List<Extension> exts;

    private AuthenticatorSignAssertion(final Builder builder) {
        this.assertionScheme = builder.assertionScheme;
        this.assertion = builder.assertion;
        this.exts = builder.exts;
    }

    public static AuthenticatorSignAssertion fromJson(final String json) {
        final AuthenticatorSignAssertion asa;
        try {
            final Object returnValue = GsonHelper.fromJson(json, AuthenticatorSignAssertion.class);
            checkState("gson.fromJson() return NULL", returnValue != null);
            asa = (AuthenticatorSignAssertion) returnValue;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        asa.validate();
        return asa;
    }

    /**
     * Parameter order is scheme then assertion; both are Strings, so a swapped call compiles and
     * is caught only by validate().
     */
    public static Builder newBuilder(final String assertionScheme, final String assertion) {
        return new Builder(assertionScheme, assertion);
    }

    public String getAssertion() {
        return this.assertion;
    }

    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    /**
     * Immutable copy so callers cannot change the message, or null when no extensions were set.
     */
    public List<Extension> getExtensionList() {
        return this.exts != null ? ImmutableList.copyOf(this.exts) : null;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AuthenticatorSignAssertion{" +
               ", assertionScheme='" + assertionScheme + '\'' +
               ", assertion='" + assertion + '\'' +
               ", exts=" + exts +
               '}';
    }

    @Override
    public void validate() {

        checkArgument("assertionScheme is NULL", assertionScheme != null);
        checkArgument("assertionScheme is INVALID", AssertionSchemes.contains(assertionScheme));

        checkArgument("assertion is NULL", assertion != null);
        checkArgument("assertion is EMPTY", !assertion.isEmpty());
        // Decoded bytes are kept only to measure their length; decode errors become
        // IllegalStateException.
        final byte[] decoded;
        try {
            decoded = BaseEncoding.base64Url().decode(assertion);
        } catch (final IllegalArgumentException e) {
            throw new IllegalStateException("assertion is NOT encoded as base64url");
        }
        // Both limits are inclusive: a 4-character assertion decodes to 3 bytes and passes, while
        // 5464 characters decode to 4098 bytes and fail.
        checkArgumentFormatted(Range.closed(1, 4096)
                              .contains(decoded.length), "Length of decoded assertion is invalid(cur:%s, max:4096)", decoded.length);

        // Extensions are optional, but a supplied list must be non-empty with no null entries,
        // each validated in turn.
        if (exts != null) {
            checkArgument("exts is EMPTY", !exts.isEmpty());
            for (final Extension ext : exts) {
                checkArgument("exts has NULL", ext != null);
                ext.validate();
            }
        }
    }

    public static final class Builder implements Message.Builder {

        private final String assertion;
        private final String assertionScheme;
        private List<Extension> exts;

        /**
         * The constructor is public, so callers can skip newBuilder; build() still validates
         * before returning the message.
         */
        public Builder(final String assertionScheme, final String assertion) {
            this.assertionScheme = assertionScheme;
            this.assertion = assertion;
        }

        @Override
        public AuthenticatorSignAssertion build() {
            final AuthenticatorSignAssertion msg = new AuthenticatorSignAssertion(this);
            msg.validate();
            return msg;
        }

        /**
         * Copies the list so later changes by the caller do not leak in; a null argument leaves an
         * earlier list unchanged.
         */
        public Builder setExtensionList(final List<Extension> exts) {
            if (exts != null) {
                this.exts = new ArrayList<Extension>(exts);
            }
            return this;
        }
    }
}
