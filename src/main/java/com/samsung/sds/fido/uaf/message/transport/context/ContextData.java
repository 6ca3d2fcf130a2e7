/*
 * Pairs a Version with a non-empty data string, created either through the Builder or by parsing
 * JSON. Both paths call validate. It checks for nulls and emptiness first, then delegates to
 * Version.validate, so a ContextData exists only with a valid version.
 */
package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * Versioned context data.
 * <p>
 * version is required; data is required and must not be empty.
 */
public class ContextData implements Message {
    
    private final Version version;
    private final String  data;
    
    
    /**
     * Parses JSON. Gson failures are rethrown as IllegalArgumentException and a null result fails
     * checkArgument. validate then checks the fields Gson filled without using the Builder.
     */
    public static ContextData fromJson(String json) {
        boolean success;
        ContextData data;
        
        try {
            data = GsonHelper.fromJson(json, ContextData.class);
            success = (data != null);
        }
        catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        checkArgument("gson.fromJson() return NULL", success);
        
        data.validate();
        return data;
    }
    
    public static Builder newBuilder(Version version, String data) {
        return new Builder(version, data);
    }
    
    private ContextData(Builder builder) {
        this.version = builder.version;
        this.data    = builder.data;
    }
    
    public String getData() {
        return this.data;
    }
    
    public Version getVersion() {
        return this.version;
    }
    
    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(this);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("ContextData{");
        builder.append("version=").append(this.version);
        builder.append(", data='").append(this.data).append('\'');
        builder.append('}');
        
        return builder.toString();
    }
    
    @Override
    public void validate() {
        // This null check must stay ahead of version.validate below, which would otherwise be
        // called on null.
        checkState("version is NULL", version != null);
        
        checkState("data is NULL", data != null);
        // Follows the null check above because isEmpty needs a non-null string; "" is rejected
        // even though it is non-null.
        checkState("data is EMPTY", !data.isEmpty());
        
        version.validate();
    }
    
    /**
     * Both fields are final and set only in the constructor. build validates before returning, so
     * a null version or empty data fails there.
     */
    public static final class Builder implements Message.Builder {
        private final Version version;
        private final String data;
        
        private Builder(Version version, String data) {
            this.version = version;
            this.data = data;
        }
        
        @Override
        public ContextData build() {
            ContextData data = new ContextData(this);
            data.validate();
            return data;
        }
    }
}
