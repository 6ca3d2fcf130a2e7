/*
 * Describes content an authenticator may show for the user to confirm before signing: a MIME type,
 * base64url content, and optional PNG display characteristics. newBuilder takes the two required
 * strings, and setTcDisplayPngCharacteristics optionally adds the descriptor. Both build and
 * fromJson run validate, which checks the strings, requires at least one decoded byte, and calls
 * the descriptor's own validate when one is present.
 */
package com.samsung.sds.fido.uaf.message.common;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.metadata.statement.DisplayPngCharacteristicsDescriptor;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.io.BaseEncoding;
import checks.ArgumentChecks;

/**
 * <p>
 *     Fido UAF Transaction.<br>
 *         When signing content (KHSignMessage) the authenticator MAY display the content to the
 *         user for what-you-see-is-what-you-sign type of scenarios.
 *         The transaction confirmation display content is described by the following structure.
 * </p>
 */
public class Transaction implements Message {
    /** Content (MIME) type of this transaction */
    private final String contentType;
    /** Base64url encoding */
    private final String content;
    /** DisplayPNGCharacteristicsDescriptor of the display */
    private final DisplayPngCharacteristicsDescriptor tcDisplayPNGCharacteristics;

    private Transaction(Builder builder) {
        this.contentType = builder.contentType;
        this.content = builder.content;
        this.tcDisplayPNGCharacteristics = builder.tcDisplayPNGCharacteristics;
    }

    /**
     * Any Gson syntax, I/O, cast or null-pointer failure is rethrown as IllegalArgumentException;
     * a null result fails checkState, so validate only runs on a real object.
     */
    public static Transaction fromJson(String json) {
        Transaction ret = null;
        boolean tmp = false;
        try {
            ret = GsonHelper.fromJson(json, Transaction.class);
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
     * Create a new builder to assist with Transaction.
     * @param contentType The MIME content-type of content. E.g. "text/plain"
     * @param content base64url encoded string with a length of at least 1 character.
     *
     * @return A new {@link com.samsung.sds.fido.uaf.message.common.Transaction.Builder}
     */
    public static Builder newBuilder(String contentType, String content) {
        return new Builder(contentType, content);
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * May be null, since the descriptor is optional both in the Builder and in JSON.
     */
    public DisplayPngCharacteristicsDescriptor getTcDisplayPngCharacteristics() {
        return tcDisplayPNGCharacteristics;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    /**
     * The display descriptor is left out, so two transactions that differ only there print the
     * same.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Transaction{");
        sb.append("contentType='").append(contentType).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("contentType is NULL", contentType != null);
        ArgumentChecks.checkArgument("contentType is EMPTY", !contentType.isEmpty());

        ArgumentChecks.checkArgument("content is NULL", content != null);
        ArgumentChecks.checkArgument("content is EMPTY", !content.isEmpty());
        try {
            // Decoding both proves the encoding and yields the byte count that the
            // at-least-one-byte rule is tested on.
            byte[] tmp = BaseEncoding.base64Url().decode(content);
            ArgumentChecks.checkArgumentFormat(1 <= tmp.length,
                    "Length of decoded content is smaller than 1(%d)",
                    tmp.length);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("content is NOT encoded as base64url");
        }

        // The descriptor is optional, so it is checked only when set; a null one is accepted.
        if (null != tcDisplayPNGCharacteristics) {
            tcDisplayPNGCharacteristics.validate();
        }
    }


    public final static class Builder implements Message.Builder {
        private final String contentType;
        private final String content;
        /**
         * Unlike the other two fields this one is not final, because it is set after construction
         * through setTcDisplayPngCharacteristics; it stays null if that setter is never called.
         */
        private DisplayPngCharacteristicsDescriptor tcDisplayPNGCharacteristics;

        private Builder(String contentType, String content) {
            this.contentType = contentType;
            this.content = content;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Transaction build() {
            // Reads the Builder's current descriptor, so the setter must be called before build to
            // take effect.
            final Transaction ret = new Transaction(this);
            ret.validate();

            return ret;
        }

        public Builder setTcDisplayPngCharacteristics(
                DisplayPngCharacteristicsDescriptor tcDisplayPngCharacteristics) {
            // Returns this so the call can be chained before build; calling it again replaces the
            // earlier descriptor, and passing null clears it.
            this.tcDisplayPNGCharacteristics = tcDisplayPngCharacteristics;
            return this;
        }
    }
}
