/*
 * Holds an authenticate request with an app ID, an optional list of key IDs, a base64url final
 * challenge and an optional list of transactions. Instances come from two paths, fromJson or
 * newBuilder(...).build(), and both run validate before returning. So each instance they hand out
 * has passed those checks. Getters return immutable copies of the lists, or null when a list is
 * absent, and toJson serializes through GsonHelper.
 */
package com.samsung.sds.fido.uaf.message.asm;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Transaction;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import checks.ArgumentChecks;

import com.google.common.collect.ImmutableList;

import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateIn
implements Message {
    private final String appID;
    private final List<String> keyIDs;
    private final String finalChallenge;
    private final List<Transaction> transaction;

    /**
     * Only Builder.build calls this constructor. It keeps the builder's list objects, but the
     * builder replaces its lists rather than changing them, so reusing the builder does not change
     * an instance already built.
     */
    private AuthenticateIn(Builder builder) {
        this.appID = builder.appID;
        this.keyIDs = builder.keyIDs;
        this.finalChallenge = builder.finalChallenge;
        this.transaction = builder.transaction;
    }

    /**
     * Each listed parse failure is rethrown as IllegalArgumentException with the original as its
     * cause. A null parse result fails checkState, and any failure from validate propagates
     * unchanged.
     */
    public static AuthenticateIn fromJson(String json) {
        AuthenticateIn value;
        boolean valPassed;
        try {
            value = GsonHelper.fromJson(json, AuthenticateIn.class);
            // Only a flag is recorded here, so the null check runs outside the try and its failure
            // is not wrapped by the catches below.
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

    public static Builder newBuilder(String appID, String finalChallenge) {
        return new Builder(appID, finalChallenge);
    }

    public String getAppId() {
        return this.appID;
    }

    public String getFinalChallenge() {
        return this.finalChallenge;
    }

    /**
     * A null list stays null and is not turned into an empty list. The immutable copy keeps
     * callers from changing the message's own list.
     */
    public List<String> getKeyIdList() {
        if (this.keyIDs == null) {
            return null;
        }
        return ImmutableList.copyOf(this.keyIDs);
    }

    public List<Transaction> getTransaction() {
        if (this.transaction == null) {
            return null;
        }
        return ImmutableList.copyOf(this.transaction);
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AuthenticateIn{appID='" + this.appID + '\'' + ", keyIDs=" + this.keyIDs + ", finalChallenge='" + this.finalChallenge + '\'' + ", transaction=" + this.transaction + '}';
    }

    @Override
    public void validate() {
        // The null check comes before isEmpty, and it guards that call only if checkArgument stops
        // on a false condition.
        ArgumentChecks.checkArgument("appID is NULL", this.appID != null);
        ArgumentChecks.checkArgument("appID is EMPTY", !this.appID.isEmpty());
        // The key ID list is optional, so a null list passes. A list that is present must be
        // non-empty, so [] is rejected while an absent list is accepted.
        if (this.keyIDs != null) {
            ArgumentChecks.checkArgument("keyIDs is EMPTY", !this.keyIDs.isEmpty());
            for (String keyID : this.keyIDs) {
                ArgumentChecks.checkArgument("keyIDs has NULL", keyID != null);
                ArgumentChecks.checkArgument("keyIDs has EMPTY", !keyID.isEmpty());
                try {
                    // The decoded bytes are discarded, so this call serves only as a format check.
                    BaseEncoding.base64Url().decode(keyID);
                } catch (IllegalArgumentException cause) {
                    // A decoding failure is reported as IllegalStateException, while the emptiness
                    // checks go through checkArgument.
                    throw new IllegalStateException("keyIDs has NOT encoded as base64url");
                }
            }
        }
        ArgumentChecks.checkArgument("finalChallenge is NULL", this.finalChallenge != null);
        ArgumentChecks.checkArgument("finalChallenge is EMPTY", !this.finalChallenge.isEmpty());
        try {
            BaseEncoding.base64Url().decode(this.finalChallenge);
        } catch (IllegalArgumentException cause) {
            throw new IllegalStateException("finalChallenge is NOT encoded as base64url");
        }
        // Transactions follow the same rule: absent is allowed, present must be non-empty, and
        // each element must be non-null and pass its own validate.
        if (this.transaction != null) {
            ArgumentChecks.checkArgument("transaction is EMPTY", !this.transaction.isEmpty());
            for (Transaction t : this.transaction) {
                ArgumentChecks.checkArgument("transaction has NULL", t != null);
                t.validate();
            }
        }
    }

    public static final class Builder
    implements Message.Builder {
        private final String appID;
        private final String finalChallenge;
        private List<String> keyIDs;
        private List<Transaction> transaction;

        /**
         * appID and finalChallenge are fixed when the builder is created, and the setters add only
         * the optional lists.
         */
        private Builder(String appID, String finalChallenge) {
            this.appID = appID;
            this.finalChallenge = finalChallenge;
        }

        @Override
        public AuthenticateIn build() {
            // Validating here means build throws rather than return a message that would fail
            // validate.
            AuthenticateIn result = new AuthenticateIn(this);
            result.validate();
            return result;
        }

        /**
         * A null argument is ignored, so any list set earlier stays. For example, setKeyIdList(a)
         * followed by setKeyIdList(null) still builds with a copy of a. The copy also shields the
         * builder from later changes to the caller's list.
         */
        public Builder setKeyIdList(List<String> keyIDs) {
            if (keyIDs != null) {
                this.keyIDs = new ArrayList<>(keyIDs);
            }
            return this;
        }

        public Builder setTransaction(List<Transaction> transaction) {
            if (transaction != null) {
                this.transaction = new ArrayList<Transaction>(transaction);
            }
            return this;
        }
    }
}
