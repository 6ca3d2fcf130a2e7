/*
 * Wraps a list of AuthenticationRequest messages that is read and written as a bare JSON array.
 * fromJson parses the array with a TypeToken, validates each element, then hands the list to
 * newBuilder(...).build(), which copies it and runs validate() over the whole list. That
 * list-level check repeats the per-element checks and also rejects two requests whose operation
 * headers carry equal upv values.
 */
package com.samsung.sds.fido.uaf.message.protocol;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.samsung.sds.fido.uaf.message.common.Version;

public class AuthenticationRequestList implements Message {

    private final List<AuthenticationRequest> uafAuthRequest;

    private AuthenticationRequestList(final Builder builder) {
        this.uafAuthRequest = builder.uafAuthRequest;
    }

    public static AuthenticationRequestList fromJson(final String json) {
        List<AuthenticationRequest> uafAuthRequestList;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AuthenticationRequest objects instead of generic maps.
            final Type requestListType = new TypeToken<List<AuthenticationRequest>>() {
            }.getType();

            Object returnValue = GsonHelper.fromJson(json, requestListType);
            checkState("gson.fromJson() return NULL", returnValue != null);

            @SuppressWarnings("unchecked")
            final List<AuthenticationRequest> impl = (List<AuthenticationRequest>) returnValue;
            uafAuthRequestList = impl;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }

        // Null entries are reported through checkState here, while the later validate() inside
        // build() reports them through checkArgument, so each element is validated twice.
        for (AuthenticationRequest element : uafAuthRequestList) {
            checkState("AuthenticationRequest list has NULL", element != null);
            element.validate();
        }

        return newBuilder(uafAuthRequestList).build();
    }

    public static Builder newBuilder(final List<AuthenticationRequest> uafAuthRequest) {
        return new Builder(uafAuthRequest);
    }

    /**
     * The field is non-null for any built instance because build() validates it, so copyOf always
     * receives a list.
     */
    public List<AuthenticationRequest> getAuthenticationRequestList() {
        return ImmutableList.copyOf(this.uafAuthRequest);
    }

    @Override
    public String toJson() {
        // Writes the list itself, not this wrapper, so the output is a JSON array of the same
        // shape fromJson reads.
        return GsonHelper.getGson().toJson(this.uafAuthRequest);
    }

    @Override
    public String toString() {
        return "UafAuthRequest{" +
               "mUafAuthRequest=" + uafAuthRequest +
               '}';
    }

    @Override
    public void validate() {

        checkArgument("mUafAuthRequest is NULL", uafAuthRequest != null);
        checkArgument("mUafAuthRequest is EMPTY", !uafAuthRequest.isEmpty());
        // Tracks upv values already seen; add returns false on a repeat, so for requests with upv
        // values A, B, A the third throws IllegalStateException. Equality comes from Version's
        // equals and hashCode.
        final Set<Version> upvSet = new HashSet<>();
        for (final AuthenticationRequest req : uafAuthRequest) {
            checkArgument("mUafAuthRequest has NULL", req != null);
            if (!upvSet.add(req.getOperationHeader().getUpv())) {
                throw new IllegalStateException("duplicate versions");
            }
            req.validate();
        }
    }

    public static final class Builder implements Message.Builder {

        private List<AuthenticationRequest> uafAuthRequest;

        private Builder(final List<AuthenticationRequest> uafAuthRequest) {
            // A null list leaves the field null, which validate() rejects when build() runs.
            if (uafAuthRequest != null) {
                this.uafAuthRequest = new ArrayList<AuthenticationRequest>(uafAuthRequest);
            }
        }

        @Override
        public AuthenticationRequestList build() {
            final AuthenticationRequestList msg = new AuthenticationRequestList(this);
            msg.validate();
            return msg;
        }
    }
}
