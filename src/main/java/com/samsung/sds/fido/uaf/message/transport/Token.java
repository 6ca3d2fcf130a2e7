/*
 * Represents a server-issued token as a type name and a value, built in code or parsed from JSON.
 * Both paths run validate, which requires a type known to TokenType and a non-empty value.
 * ServerResponse calls this same validate for each token it holds.
 */
package com.samsung.sds.fido.uaf.message.transport;

import static checks.ArgumentChecks.checkArgument;
import static checks.ArgumentChecks.checkState;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * A token returned by the server.
 * <p>
 * type is required and must be a known {@link TokenType}; value is required and must not be empty.
 */
public class Token implements Message {
    
    private final String type;
    private final String value;
    
    
    /**
     * Parses JSON. Gson failures are wrapped in IllegalArgumentException, and a null result fails
     * checkArgument before validate runs on the parsed fields.
     */
    public static Token fromJson(String json) {
        boolean success;
        Token token;
        
        try {
            token = GsonHelper.fromJson(json, Token.class);
            success = (token != null);
        }
        catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        checkArgument("gson.fromJson() return NULL", success);
        
        token.validate();
        return token;
    }
    
    public static Builder newBuilder(String type, String value) {
        return new Builder(type, value);
    }
    
    private Token(Builder builder) {
        this.type = builder.type;
        this.value = builder.value;
    }
    
    public String getType() {
        return this.type;
    }
    
    public String getValue() {
        return this.value;
    }
    
    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(this);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("Token{");
        builder.append("type='").append(this.type).append('\'');
        builder.append(", value='").append(this.value).append('\'');
        builder.append('}');
        
        return builder.toString();
    }
    
    @Override
    public void validate() {
        checkState("type is NULL.", this.type != null);
        // Type matching is exact and case-sensitive, so "JWT" passes while "jwt" fails.
        checkState("type is invalid(" + this.type + ")", TokenType.contains(this.type));
        
        // The isEmpty call on the next line relies on this null check coming first; "" is non-null
        // but still rejected there.
        checkState("value is NULL.", this.value != null);
        checkState("value is EMPTY.", !this.value.isEmpty());
    }
    
    /**
     * Holds both required fields as final values given at creation. build is the only way to get a
     * Token from it, and it always validates.
     */
    public static final class Builder implements Message.Builder {
        private final String type;
        private final String value;
        
        private Builder(String type, String value) {
            this.type = type;
            this.value = value;
        }
        
        @Override
        public Token build() {
            Token token = new Token(this);
            token.validate();
            return token;
        }
    }
}
