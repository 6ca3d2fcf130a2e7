/*
 * Wraps a list of verification method descriptors that are combined together; its JSON form is a
 * bare array rather than an object. fromJson parses the array with a TypeToken list type, checks
 * each element for null and validates it, then passes the list to the builder. The builder's build
 * copies the list and runs validate, which also demands a non-null, non-empty list. The list is
 * copied on entry by the Builder and again on exit by the getter, so callers never hold the stored
 * list.
 */
package com.samsung.sds.fido.uaf.message.metadata.statement;


import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import checks.ArgumentChecks;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * VerificationMethodANDCombinations class.
 * 
 * <pre>
 * typedef sequence<VerificationMethodDescriptor> VerificationMethodANDCombinations;
 * </pre>
 * 
 */
public class VerificationMethodAndCombinations implements Message {
    private final List<VerificationMethodDescriptor> descriptors;

    private VerificationMethodAndCombinations(final Builder builder) {
        this.descriptors = builder.descriptors;
    }

    public static VerificationMethodAndCombinations fromJson(final String json) {
        List<VerificationMethodDescriptor> descriptors = null;
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // produces VerificationMethodDescriptor elements instead of generic maps.
        final Type listType = new TypeToken<List<VerificationMethodDescriptor>>() {
        }.getType();
        boolean parsed;
        try {
            descriptors = GsonHelper.fromJson(json, listType);
            parsed = descriptors != null;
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
        // A null element fails here with its own message before desc.validate() could dereference
        // it. An empty array passes this loop and is rejected later by validate inside build.
        for (final VerificationMethodDescriptor desc : descriptors) {
            ArgumentChecks.assertNotNullAndIfNotThrow("Descriptor list has NULL", desc != null);
            desc.validate();
        }
        // Going through the builder copies the parsed list and validates it again, so the result
        // obeys the same rules as one built by hand.
        return newBuilder(descriptors).build();
    }

    public static Builder newBuilder(final List<VerificationMethodDescriptor> descriptors) {
        return new Builder(descriptors);
    }

    public List<VerificationMethodDescriptor> getVerificationMethodDescriptorList() {
        // Returns a fresh immutable copy on each call; validate's no-null rule matters here
        // because ImmutableList.copyOf rejects null elements.
        return ImmutableList.copyOf(descriptors);
    }

    @Override
    public String toJson() {
        // Serializes only the list, so the output is a JSON array in the shape fromJson reads.
        return GsonHelper.getGson().toJson(this.descriptors);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VerificationMethodANDCombinations{Descriptors=");
        return sb.append(descriptors).append('}').toString();
    }

    @Override
    public void validate() {
        ArgumentChecks.assertAndIfNotThrow("mDescriptors is NULL", descriptors != null);
        ArgumentChecks.assertAndIfNotThrow("mDescriptors is EMPTY", !descriptors.isEmpty());

        for (final VerificationMethodDescriptor desc : descriptors) {
            ArgumentChecks.assertAndIfNotThrow("mDescriptors has NULL", desc != null);
            desc.validate();
        }
    }

    public static final class Builder implements Message.Builder {
        private List<VerificationMethodDescriptor> descriptors;

        /**
         * Builder will build VerificationMethodANDCombinations message.
         * 
         * @param descriptors
         *            required field. not support NULL.
         */
        public Builder(final List<VerificationMethodDescriptor> descriptors) {
            // A null argument leaves descriptors null, which validate then reports during build
            // instead of a NullPointerException from the ArrayList copy.
            if (descriptors != null) {
                this.descriptors = new ArrayList<VerificationMethodDescriptor>(descriptors);
            }
        }

        @Override
        public VerificationMethodAndCombinations build() {
            final VerificationMethodAndCombinations descriptors =
                    new VerificationMethodAndCombinations(this);
            descriptors.validate();
            return descriptors;
        }
    }
}
