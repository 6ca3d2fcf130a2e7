/*
 * Models an authentication request made of an operation header, a server challenge, an optional
 * transaction list and a policy, and enforces their rules in validate(). Objects come from
 * fromJson, which parses through GsonHelper and then validates, or from newBuilder(...).build(),
 * which builds and then validates, so both public paths return only objects that passed
 * validate(). The caught Gson, null and cast exceptions are rethrown as IllegalArgumentException,
 * while validation failures come from the check helpers unchanged.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Transaction;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import com.google.common.collect.ImmutableList;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkArgumentFormatted;
import static checks.ArgumentChecks.checkState;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationRequest implements ProtocolMessage {

    private final OperationHeader header;
    private final String challenge;
    private final List<Transaction> transaction;
    private final Policy policy;

    /**
     * Copies the builder's references without checking them; the constructor is private and its
     * only caller, Builder.build, runs validate() right afterwards.
     */
    private AuthenticationRequest(final Builder aBuilder) {
        this.header = aBuilder.header;
        this.challenge = aBuilder.challenge;
        this.transaction = aBuilder.transaction;
        this.policy = aBuilder.policy;
    }

    public static AuthenticationRequest fromJson(final String json) {
        final AuthenticationRequest req;
        try {
            final Object returnValue = GsonHelper.fromJson(json, AuthenticationRequest.class);
            // Rejects a null parse result before the cast, so req is never null when validate() is
            // called below.
            checkState("gson.fromJson() return NULL", returnValue != null);
            req = (AuthenticationRequest) returnValue;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        // Validation sits outside the try block, so its exceptions are not rewrapped as
        // IllegalArgumentException.
        req.validate();
        return req;
    }

    /**
     * Header, challenge and policy are fixed when the builder is created; the transaction list is
     * optional and nothing is checked until build().
     */
    public static Builder newBuilder(final OperationHeader header, final String serverChallenge, final Policy policy) {
        return new Builder(header, serverChallenge, policy);
    }

    @Override
    public OperationHeader getOperationHeader() {
        return this.header;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    public String getServerChallenge() {
        return this.challenge;
    }

    /**
     * Returns an immutable copy so callers cannot alter the message's list, or null when no
     * transaction list was set.
     */
    public List<Transaction> getTransactionList() {
        return this.transaction != null ? ImmutableList.copyOf(this.transaction) : this.transaction;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public String toString() {
        return "AuthenticationRequest{" +
                "header=" + header +
                ", challenge='" + challenge + '\'' +
                ", transaction=" + transaction +
                ", policy=" + policy +
                '}';
    }

    @Override
    public void validate() {

        checkArgument("header is NULL", header != null);
        // The op null check has to come before the equals call below, which would otherwise throw
        // a NullPointerException; equals is case-sensitive, so "auth" is rejected.
        checkArgument("header.op is NOT initialized", header.getOp() != null);
        checkArgumentFormatted(header.getOp().equals("Auth"), "header.op must be \"Auth\"(cur:%s)", header.getOp());
        header.validate();

        checkArgument("challenge is NULL", challenge != null);
        checkArgument("challenge is EMPTY", !challenge.isEmpty());
        // The format rule itself lives in TypeValidator.isValidServerChallenge; the message text
        // states a range of 8 to 64.
        checkArgument("Length of raw challenge is invalid(min:8, max:64)", TypeValidator.isValidServerChallenge(challenge));

        // Transactions are optional: null passes, but a present list must be non-empty and free of
        // null entries, so an empty list fails here.
        if (transaction != null) {
            checkArgument("transaction is EMPTY", !transaction.isEmpty());
            for (Transaction t : transaction) {
                checkArgument("transaction has NULL", t != null);
                t.validate();
            }
        }

        checkArgument("policy is NULL", policy != null);
        policy.validate();
    }

    public static final class Builder implements Message.Builder {

        private final OperationHeader header;
        private final Policy policy;
        private final String challenge;
        private List<Transaction> transaction;

        private Builder(final OperationHeader header, final String serverChallenge, final Policy policy) {
            this.header = header;
            this.challenge = serverChallenge;
            this.policy = policy;
        }

        @Override
        public AuthenticationRequest build() {
            final AuthenticationRequest msg = new AuthenticationRequest(this);
            msg.validate();
            return msg;
        }

        /**
         * Copies the list so later changes to the caller's list do not reach the message; a null
         * argument leaves any earlier list in place rather than clearing it.
         */
        public Builder setTransactionList(final List<Transaction> transactionList) {
            if (transactionList != null) {
                this.transaction = new ArrayList<Transaction>(transactionList);
            }
            return this;
        }
    }
}
