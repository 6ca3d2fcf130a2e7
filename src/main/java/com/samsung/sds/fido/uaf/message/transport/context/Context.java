/*
 * Holds context data made of a list of OxygenContext entries, an RP context JSON string, or both,
 * built in code or parsed from JSON. Both paths end in validate. It requires at least one part,
 * checks each list entry with that entry's own validate, and parses the RP string through
 * RpContext.fromJson, so a Context exists only when its nested parts are valid.
 */
package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Context data: a list of {@link OxygenContext} entries and/or an RP context JSON string.
 * <p>
 * At least one of o2Context and rpContext must be present; a present one must not be empty.
 */
public class Context implements Message {
    
    private final List<OxygenContext>   o2Context;
    private final String                rpContext;
    
    
    /**
     * Parses through the Gson instance directly rather than GsonHelper.fromJson. Parse errors
     * become IllegalArgumentException, and a null result fails checkArgument before validate runs.
     */
    public static Context fromJson(String json) {
        boolean success;
        Context context;
        
        try {
            context = GsonHelper.getGson().fromJson(json, Context.class);
            success = (context != null);
        }
        catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        checkArgument("gson.fromJson() return NULL", success);
        
        context.validate();
        return context;
    }
    
    public static Builder newBuilder(List<OxygenContext> o2Context, String rpContext) {
        return new Builder(o2Context, rpContext);
    }
    
    private Context(Builder builder) {
        this.o2Context = builder.o2Context;
        this.rpContext = builder.rpContext;
    }
    
    /**
     * Returns an immutable copy so callers cannot change the stored list, or null when no list was
     * given.
     */
    public List<OxygenContext> getO2ContextList() {
        return (o2Context != null)? ImmutableList.copyOf(o2Context): null;
    }
    
    public String getRpContext() {
        return this.rpContext;
    }
    
    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("Context{");
        builder.append("o2Context=").append(this.o2Context);
        builder.append(", rpContext='").append(this.rpContext).append('\'');
        builder.append('}');
        
        return builder.toString();
    }
    
    @Override
    public void validate() {
        // Either part alone is enough; a Context with only rpContext has a null list.
        checkState("o2Context and rpContext is NULL", (o2Context != null) || (rpContext != null));
        
        if (null != o2Context) {
            checkState("o2Context is EMPTY", !o2Context.isEmpty());
            // Each entry must be non-null and pass OxygenContext.validate, so one bad entry
            // rejects the whole context.
            for (OxygenContext context : o2Context) {
                checkState("o2Context has NULL", context != null);
                context.validate();
            }
        }
        
        if (null != rpContext) {
            checkState("rpContext is EMPTY", !rpContext.isEmpty());
            // parsing validates the RP context JSON
            RpContext.fromJson(rpContext);
        }
    }
    
    public static final class Builder implements Message.Builder {
        private List<OxygenContext> o2Context;
        private final String        rpContext;
        
        /**
         * Copies a non-null list so later changes to the caller's list do not reach the built
         * Context. A null list stays null and is allowed as long as rpContext is given.
         */
        private Builder(List<OxygenContext> o2ContextList, String rpContext) {
            if (o2ContextList != null) {
                this.o2Context = new ArrayList<>(o2ContextList);
            }
            this.rpContext = rpContext;
        }
        
        @Override
        public Context build() {
            Context context = new Context(this);
            context.validate();
            return context;
        }
    }
}
