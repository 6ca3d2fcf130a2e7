/*
 * Holds a pattern accuracy descriptor: a required minimum complexity plus optional retry and
 * slowdown limits, all immutable once made. Instances come either from fromJson, which parses
 * through GsonHelper and then validates, or from Builder.build, which copies the builder's fields
 * and then validates. On both paths validate rejects a missing minComplexity or a value
 * TypeValidator refuses. toJson writes the fields back through GsonHelper.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;


import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * PatternAccuracyDescriptor class.
 * 
 * <pre>
 * dictionary PatternAccuracyDescriptor {
 *     unsigned long minComplexity;
 *     unsigned short maxRetries;
 *     unsigned short blockSlowdown;
 * };
 * </pre>
 * 
 */
public class PatternAccuracyDescriptor implements Message {
    /**
     * Boxed so validate can catch a value missing from parsed JSON; the builder path always sets
     * it because its constructor takes a primitive long.
     */
    private final Long minComplexity;
    private final Integer maxRetries;
    private final Integer blockSlowdown;

    private PatternAccuracyDescriptor(final Builder builder) {
        this.minComplexity = builder.minComplexity;
        this.maxRetries = builder.maxRetries;
        this.blockSlowdown = builder.blockSlowdown;
    }

    /**
     * Gson's parse failures and NullPointerException are all rethrown as IllegalArgumentException,
     * so callers see one exception type for bad input.
     */
    public static PatternAccuracyDescriptor fromJson(final String json) {
        PatternAccuracyDescriptor paDesc = null;
        boolean parsed;
        try {
            paDesc = GsonHelper.fromJson(json, PatternAccuracyDescriptor.class);
            // A null result leaves parsed false, so the check below fails before validate could
            // dereference paDesc.
            parsed = paDesc != null;
        } catch (JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        ArgumentChecks.assertNotNullAndIfNotThrow("gson.fromJson() return NULL", parsed);
        // The parsed object does not pass through Builder.build, so validation has to run here.
        paDesc.validate();
        return paDesc;
    }

    public static Builder newBuilder(final long minComplexity) {
        return new Builder(minComplexity);
    }

    public Integer getBlockSlowdown() {
        return blockSlowdown;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    /**
     * Unboxes the field, so it relies on validate having confirmed that minComplexity is non-null.
     */
    public long getMinComplexity() {
        return minComplexity;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PatternAccuracyDescriptor{minComplexity=");
        sb.append(minComplexity);
        sb.append(", maxRetries=").append(maxRetries);
        sb.append(", blockSlowdown=").append(blockSlowdown);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.assertAndIfNotThrow("minComplexity is NULL", minComplexity != null);
        ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedLong(minComplexity),
                "minComplexity is invalid value : ", minComplexity);

        // Optional fields are range-checked only when present; null passes and stays null.
        if (maxRetries != null) {
            ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedShort(maxRetries),
                    "maxRetries is invalid value : ", maxRetries);
        }

        if (blockSlowdown != null) {
            ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedShort(blockSlowdown),
                    "blockSlowdown is invalid value : ",  blockSlowdown);
        }
    }

    public static final class Builder implements Message.Builder {
        private final Long minComplexity;
        private Integer maxRetries;
        private Integer blockSlowdown;

        /**
         * Builder will build PatternAccuracyDescriptor message with setter.
         * 
         * @param minComplexity
         *            required field. not support NULL.
         */
        public Builder(final long minComplexity) {
            this.minComplexity = minComplexity;
        }

        @Override
        public PatternAccuracyDescriptor build() {
            // Nothing is checked until this point, so setters may hold any Integer, including
            // null. For example, setMaxRetries(null) still builds, while a value
            // TypeValidator.isUnsignedShort rejects fails here.
            final PatternAccuracyDescriptor paDesc = new PatternAccuracyDescriptor(this);
            paDesc.validate();
            return paDesc;
        }

        public Builder setBlockSlowdown(Integer blockSlowdown) {
            this.blockSlowdown = blockSlowdown;
            return this;
        }

        public Builder setMaxRetries(Integer maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }
    }
}
