/*
 * Models a registration assertion made of an assertion scheme name, a base64url-encoded assertion,
 * an optional list of PNG display characteristic descriptors and an optional extension list.
 * Objects come from fromJson, which parses through GsonHelper then validates, or from the builder,
 * whose build() validates the result. validate() requires a scheme that AssertionSchemes
 * recognizes and a decoded assertion of 1 to 4096 bytes; each optional list may be null but, when
 * present, must be non-empty with every entry present and valid.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor;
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

public class AuthenticatorRegistrationAssertion implements Message {

    private final String assertionScheme;
    private final String assertion;
    /**
     * Null means no descriptors were supplied; validate() forbids an empty list, so absence is
     * always expressed as null.
     */
    private final List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
    private final List<Extension> exts;

    private AuthenticatorRegistrationAssertion(final Builder builder) {
        this.assertionScheme = builder.assertionScheme;
        this.assertion = builder.assertion;
        this.tcDisplayPNGCharacteristics = builder.tcDisplayPNGCharacteristics;
        this.exts = builder.exts;
    }

    public static AuthenticatorRegistrationAssertion fromJson(final String json) {
        final AuthenticatorRegistrationAssertion asr;
        try {
            final Object returnValue = GsonHelper.fromJson(json, AuthenticatorRegistrationAssertion.class);
            checkState("gson.fromJson() return NULL", returnValue != null);
            asr = (AuthenticatorRegistrationAssertion) returnValue;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        asr.validate();
        return asr;
    }

    /**
     * Scheme and assertion are both Strings in this order; swapping them still compiles, so the
     * order has to be kept by hand.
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
     * Returns an immutable copy, or null when no extensions were set, so callers must handle null.
     */
    public List<Extension> getExtensionList() {
        return this.exts != null ? ImmutableList.copyOf(this.exts) : null;
    }

    public List<DisplayPngCharacteristicsDescriptor> getTcDisplayPNGCharacteristicList() {
        return this.tcDisplayPNGCharacteristics != null ? ImmutableList.copyOf(this.tcDisplayPNGCharacteristics) : null;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AuthenticatorRegistrationAssertion{" +
               ", assertionScheme='" + assertionScheme + '\'' +
               ", assertion='" + assertion + '\'' +
               ", tcDisplayPNGCharacteristics=" + tcDisplayPNGCharacteristics +
               ", exts=" + exts +
               '}';
    }

    @Override
    public void validate() {

        checkArgument("assertionScheme is NULL", assertionScheme != null);
        // Membership is decided by AssertionSchemes.contains; a scheme not listed there is
        // rejected even if well-formed.
        checkArgument("assertionScheme is INVALID", AssertionSchemes.contains(assertionScheme));

        checkArgument("assertion is NULL", assertion != null);
        checkArgument("assertion is EMPTY", !assertion.isEmpty());
        final byte[] decoded;
        try {
            // The decoded bytes are kept because their count is checked next; a decode failure
            // surfaces as IllegalStateException, not IllegalArgumentException.
            decoded = BaseEncoding.base64Url().decode(assertion);
        } catch (final IllegalArgumentException e) {
            throw new IllegalStateException("assertion is NOT encoded as base64url");
        }
        // Range.closed includes both ends, so 1 and 4096 bytes pass. For example 5460 base64url
        // characters decode to 4095 bytes and pass, while 5464 characters decode to 4098 bytes and
        // fail; the message text names only the maximum.
        checkArgumentFormatted(Range.closed(1, 4096)
                .contains(decoded.length), "Length of decoded rawAssertion is invalid(cur:%s, max:4096)", decoded.length);

        // Optional: a null list skips the block, but an empty one fails, as does any null
        // descriptor.
        if (tcDisplayPNGCharacteristics != null) {
            checkArgument("tcDisplayPNGCharacteristics is EMPTY", !tcDisplayPNGCharacteristics.isEmpty());
            for (final DisplayPngCharacteristicsDescriptor d : tcDisplayPNGCharacteristics) {
                checkArgument("descriptor has NULL", d != null);
                d.validate();
            }
        }

        // Same rule for extensions: absent is fine, but an empty list or one with a null entry is
        // not.
        if (exts != null) {
            checkArgument("exts is EMPTY", !exts.isEmpty());
            for (final Extension ext : exts) {
                checkArgument("exts has NULL", ext != null);
                ext.validate();
            }
        }
    }

    public static final class Builder implements Message.Builder {

        private final String assertionScheme;
        private final String assertion;
        private List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics;
        private List<Extension> exts;

        private Builder(final String assertionScheme, final String assertion) {
            this.assertionScheme = assertionScheme;
            this.assertion = assertion;
        }

        @Override
        public AuthenticatorRegistrationAssertion build() {
            final AuthenticatorRegistrationAssertion msg = new AuthenticatorRegistrationAssertion(this);
            msg.validate();
            return msg;
        }

        /**
         * Copies the list so the caller's later changes do not reach the message; a null argument
         * keeps whatever list was set before.
         */
        public Builder setExtensionList(final List<Extension> extList) {
            if (extList != null) {
                this.exts = new ArrayList<Extension>(extList);
            }
            return this;
        }

        /**
         * Same copying rule as setExtensionList: the caller's list is copied and a null argument
         * is ignored.
         */
        public Builder setTcDisplayPNGCharacteristicList(final List<DisplayPngCharacteristicsDescriptor> tcDisplayPNGCharacteristics) {
            if (tcDisplayPNGCharacteristics != null) {
                this.tcDisplayPNGCharacteristics = new ArrayList<DisplayPngCharacteristicsDescriptor>(tcDisplayPNGCharacteristics);
            }
            return this;
        }
    }
}
