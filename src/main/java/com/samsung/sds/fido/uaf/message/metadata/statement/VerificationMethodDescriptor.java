/*
 * Describes one user verification method: a required userVerification code plus optional code,
 * biometric and pattern accuracy descriptors. Instances come from fromJson, which parses through
 * GsonHelper and validates, or from Builder.build, which copies the builder's fields and
 * validates. validate checks the code against UserVerification and TypeValidator, then validates
 * each accuracy descriptor that is present. A nested descriptor therefore gets the same checks as
 * one parsed on its own.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;


import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.registry.UserVerification;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import checks.ArgumentChecks;

/**
 * VerificationMethodDescriptor class.
 * 
 * <pre>
 * dictionary VerificationMethodDescriptor {
 *     unsigned long userVerification;
 *     CodeAccuracyDescriptor caDesc;
 *     BiometricAccuracyDescriptor baDesc;
 *     PatternAccuracyDescriptor paDesc;
 * };
 * </pre>
 * 
 */
public class VerificationMethodDescriptor implements Message {
    /**
     * Boxed so validate can detect a code missing from parsed JSON; the builder always sets it
     * from a primitive int.
     */
    private final Integer userVerification;
    /**
     * Each accuracy descriptor is optional; any, all or none may be set, and validate places no
     * rule across them.
     */
    private final CodeAccuracyDescriptor caDesc;
    private final BiometricAccuracyDescriptor baDesc;
    private final PatternAccuracyDescriptor paDesc;

    private VerificationMethodDescriptor(final Builder builder) {
        this.userVerification = builder.userVerification;
        this.caDesc = builder.caDesc;
        this.baDesc = builder.baDesc;
        this.paDesc = builder.paDesc;
    }

    /**
     * Gson and null-pointer failures become IllegalArgumentException, and a null parse result
     * fails the parsed check before validate runs.
     */
    public static VerificationMethodDescriptor fromJson(final String json) {
        VerificationMethodDescriptor vmDescriptor = null;
        boolean parsed;
        try {
            vmDescriptor = GsonHelper.fromJson(json, VerificationMethodDescriptor.class);
            parsed = vmDescriptor != null;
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
        vmDescriptor.validate();
        return vmDescriptor;
    }

    public static Builder newBuilder(final int userVerification) {
        return new Builder(userVerification);
    }

    public BiometricAccuracyDescriptor getBaDesc() {
        return baDesc;
    }

    public CodeAccuracyDescriptor getCaDesc() {
        return caDesc;
    }

    /**
     * Unboxes userVerification, relying on validate having ruled out null.
     */
    public int getMethod() {
        return userVerification;
    }

    public PatternAccuracyDescriptor getPaDesc() {
        return paDesc;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VerificationMethodDescriptor{userVerification=");
        sb.append(userVerification);
        sb.append(", caDesc=").append(caDesc);
        sb.append(", baDesc=").append(baDesc);
        sb.append(", paDesc=").append(paDesc);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.assertAndIfNotThrow("userVerification is NULL", userVerification != null);
        // The null check above must come first, because the intValue call below would throw on a
        // null code.
        final boolean contains = UserVerification.contains(userVerification);
        ArgumentChecks.assertAndIfNotThrow(
                new StringBuilder("userVerification is invalid(").append(userVerification).append(")").toString(), contains);
        ArgumentChecks.assertValidAndIfNotThrow(TypeValidator.isUnsignedLong(userVerification.intValue()),
                "userVerification is invalid value : ", userVerification);
        // Each nested descriptor runs its own validate, so a bad field inside, say, paDesc fails
        // this whole descriptor with paDesc's own message.
        if (caDesc != null) {
            caDesc.validate();
        }
        if (baDesc != null) {
            baDesc.validate();
        }
        if (paDesc != null) {
            paDesc.validate();
        }
    }

    public static final class Builder implements Message.Builder {
        private final Integer userVerification;
        private CodeAccuracyDescriptor caDesc;
        private BiometricAccuracyDescriptor baDesc;
        private PatternAccuracyDescriptor paDesc;

        /**
         * Builder will build VerificationMethodDescriptor message with setter.
         * 
         * @param userVerification
         *            required field. not support NULL.
         */
        public Builder(final int userVerification) {
            this.userVerification = userVerification;
        }

        @Override
        public VerificationMethodDescriptor build() {
            // Setters accept null or any nested descriptor. Nothing is checked until this validate
            // call, which also re-validates each nested descriptor that is present.
            final VerificationMethodDescriptor vmDescriptor = new VerificationMethodDescriptor(this);
            vmDescriptor.validate();
            return vmDescriptor;
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public Builder setBaDesc(final BiometricAccuracyDescriptor baDesc) {
            this.baDesc = baDesc;
            return this;
        }

        public Builder setCaDesc(final CodeAccuracyDescriptor caDesc) {
            this.caDesc = caDesc;
            return this;
        }

        public Builder setPaDesc(final PatternAccuracyDescriptor paDesc) {
            this.paDesc = paDesc;
            return this;
        }
    }
}
