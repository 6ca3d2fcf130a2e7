/*
 * Holds channel binding data as four optional strings: server end point, TLS server certificate,
 * TLS unique value and cid_pubkey. Each value that is present must be a non-empty base64url
 * string. Instances come from the builder or from fromJson, and both run validate before
 * returning, while toJson serializes through GsonHelper. No field is required, so a message with
 * all four values null is valid.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import checks.ArgumentChecks;

import com.google.common.io.BaseEncoding;

public class ChannelBinding
implements Message {
    private final String serverEndPoint;
    private final String tlsServerCertificate;
    private final String tlsUnique;
    private final String cid_pubkey;

    /**
     * Only build calls this constructor, and it copies the builder's current values as they stand.
     */
    private ChannelBinding(Builder builder) {
        this.serverEndPoint = builder.serverEndPoint;
        this.tlsServerCertificate = builder.tlsServerCertificate;
        this.tlsUnique = builder.tlsUnique;
        this.cid_pubkey = builder.cid_pubkey;
    }

    /**
     * This follows the same parse, null check and validate sequence as the other messages. Parse
     * exceptions become IllegalArgumentException, and a null result fails checkState.
     */
    public static ChannelBinding fromJson(String json) {
        ChannelBinding value;
        boolean valPassed;
        try {
            value = GsonHelper.fromJson(json, ChannelBinding.class);
            valPassed = value != null;
        } catch (JsonSyntaxException cause) {
            throw new IllegalArgumentException(cause);
        } catch (NullPointerException cause) {
            throw new IllegalArgumentException(cause);
        } catch (ClassCastException cause) {
            throw new IllegalArgumentException(cause);
        } catch (JsonIOException cause) {
            throw new IllegalArgumentException(cause);
        }
        ArgumentChecks.checkState("gson.fromJson() return NULL", valPassed);
        value.validate();
        return value;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCidPubkey() {
        return this.cid_pubkey;
    }

    public String getServerEndPoint() {
        return this.serverEndPoint;
    }

    public String getTlsServerCertificate() {
        return this.tlsServerCertificate;
    }

    public String getTlsUnique() {
        return this.tlsUnique;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        // All four values are printed, including nulls, which appear as the text null inside the
        // quotes.
        return "TlsData{serverEndPoint='" + this.serverEndPoint + '\'' + ", tlsServerCertificate='" + this.tlsServerCertificate + '\'' + ", tlsUnique='" + this.tlsUnique + '\'' + ", cid_pubkey='" + this.cid_pubkey + '\'' + '}';
    }

    @Override
    public void validate() {
        // Each field gets the same three-way rule. Null is skipped, "" fails the emptiness check,
        // and any other value must decode as base64url.
        if (this.serverEndPoint != null) {
            ArgumentChecks.checkArgument("serverEndPoint is EMPTIED", !this.serverEndPoint.isEmpty());
            try {
                // The decoded bytes are thrown away, so this is only a format check. A decoding
                // failure becomes IllegalStateException, not the exception raised by
                // checkArgument.
                BaseEncoding.base64Url().decode(this.serverEndPoint);
            } catch (IllegalArgumentException cause) {
                throw new IllegalStateException("serverEndPoint is NOT encoded as base64url");
            }
        }
        if (this.tlsServerCertificate != null) {
            ArgumentChecks.checkArgument("tlsServerCertificate is EMPTIED", !this.tlsServerCertificate.isEmpty());
            try {
                BaseEncoding.base64Url().decode(this.tlsServerCertificate);
            } catch (IllegalArgumentException cause) {
                throw new IllegalStateException("tlsServerCertificate is NOT encoded as base64url");
            }
        }
        if (this.tlsUnique != null) {
            ArgumentChecks.checkArgument("tlsUnique is EMPTIED", !this.tlsUnique.isEmpty());
            try {
                BaseEncoding.base64Url().decode(this.tlsUnique);
            } catch (IllegalArgumentException cause) {
                throw new IllegalStateException("tlsUnique is NOT encoded as base64url");
            }
        }
        if (this.cid_pubkey != null) {
            ArgumentChecks.checkArgument("cid_pubkey is EMPTIED", !this.cid_pubkey.isEmpty());
            try {
                BaseEncoding.base64Url().decode(this.cid_pubkey);
            } catch (IllegalArgumentException cause) {
                throw new IllegalStateException("cid_pubkey is NOT encoded as base64url");
            }
        }
    }

    /**
     * The setters overwrite plainly, so passing null clears a value that was set earlier. This
     * differs from the list setters in AuthenticateIn, which ignore null.
     */
    public static final class Builder
    implements Message.Builder {
        private String serverEndPoint;
        private String tlsServerCertificate;
        private String tlsUnique;
        private String cid_pubkey;

        /**
         * Validation runs at build time, so setting an invalid value fails only when build is
         * called.
         */
        @Override
        public ChannelBinding build() {
            ChannelBinding result = new ChannelBinding(this);
            result.validate();
            return result;
        }

        public Builder setCidPubkey(String val) {
            this.cid_pubkey = val;
            return this;
        }

        public Builder setServerEndPoint(String val) {
            this.serverEndPoint = val;
            return this;
        }

        public Builder setTlsServerCertificate(String val) {
            this.tlsServerCertificate = val;
            return this;
        }

        public Builder setTlsUnique(String val) {
            this.tlsUnique = val;
            return this;
        }

        /**
         * Because this constructor is public, new Builder() and newBuilder() both give an empty
         * builder.
         */
        public Builder() {
        }
    }

}
