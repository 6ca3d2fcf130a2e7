/*
 * Holds a list of AuthenticationResponse messages exchanged as a bare JSON array. fromJson parses
 * the array through a TypeToken, checks and validates each response, and then builds a new
 * instance via newBuilder(...).build(), which copies the list and validates it again as a whole.
 * The whole-list check also forbids two responses whose operation headers carry equal upv values,
 * so at most one response per upv value is accepted.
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

public class AuthenticationResponseList implements Message {

    private final List<AuthenticationResponse> uafAuthResponse;

    private AuthenticationResponseList(final Builder builder) {
        this.uafAuthResponse = builder.uafAuthResponse;
    }

    public static AuthenticationResponseList fromJson(final String json) {
        List<AuthenticationResponse> uafAuthResponseList;
        try {
            // The TypeToken subclass preserves the element type so Gson creates
            // AuthenticationResponse objects rather than generic maps.
            final Type responseListType = new TypeToken<List<AuthenticationResponse>>() {
            }.getType();

            final Object returnValue = GsonHelper.fromJson(json, responseListType);
            checkState("gson.fromJson() return NULL", returnValue != null);

            @SuppressWarnings("unchecked")
            final List<AuthenticationResponse> impl = (List<AuthenticationResponse>) returnValue;
            uafAuthResponseList = impl;
        } catch (final JsonSyntaxException e) {
            throw new IllegalArgumentException(e);
        } catch (final NullPointerException e) {
            throw new IllegalArgumentException(e);
        } catch (final ClassCastException e) {
            throw new IllegalArgumentException(e);
        } catch (final JsonIOException e) {
            throw new IllegalArgumentException(e);
        }

        // Nulls are caught here with checkState; build() then repeats the element checks with
        // checkArgument, so a valid list is validated twice.
        for (AuthenticationResponse element : uafAuthResponseList) {
            checkState("AuthenticationResponse list has NULL", element != null);
            element.validate();
        }

        return newBuilder(uafAuthResponseList).build();
    }

    public static Builder newBuilder(final List<AuthenticationResponse> uafAuthResponse) {
        return new Builder(uafAuthResponse);
    }

    /**
     * Never null for a built instance, since validate() in build() rejects a null list before the
     * object is returned.
     */
    public List<AuthenticationResponse> getAuthenticationResponseList() {
        return ImmutableList.copyOf(this.uafAuthResponse);
    }

    @Override
    public String toJson() {
        // Serializes only the inner list, giving the array form that fromJson accepts.
        return GsonHelper.getGson().toJson(this.uafAuthResponse);
    }

    @Override
    public String toString() {
        return "UafAuthResponse{" +
               "uafAuthResponse=" + uafAuthResponse +
               '}';
    }

    @Override
    public void validate() {

        checkArgument("uafAuthResponse is NULL", uafAuthResponse != null);
        checkArgument("uafAuthResponse is EMPTY", !uafAuthResponse.isEmpty());
        // The set records each upv; a second response with an equal upv makes add return false and
        // throws IllegalStateException, so upv values A, A fail on the second entry.
        final Set<Version> upvSet = new HashSet<>();
        for (final AuthenticationResponse asr : uafAuthResponse) {
            checkArgument("uafAuthResponse has NULL", asr != null);
            if (!upvSet.add(asr.getOperationHeader().getUpv())) {
                throw new IllegalStateException("duplicate versions");
            }
            asr.validate();
        }
    }

    public static final class Builder implements Message.Builder {

        private List<AuthenticationResponse> uafAuthResponse;

        private Builder(final List<AuthenticationResponse> uafAuthResponse) {
            // Copies the caller's list; null stays null and fails validate() in build().
            if (uafAuthResponse != null) {
                this.uafAuthResponse = new ArrayList<AuthenticationResponse>(uafAuthResponse);
            }
        }

        @Override
        public AuthenticationResponseList build() {
            final AuthenticationResponseList msg = new AuthenticationResponseList(this);
            msg.validate();
            return msg;
        }
    }
}
