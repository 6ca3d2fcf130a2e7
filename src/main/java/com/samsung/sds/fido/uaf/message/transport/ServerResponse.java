/*
 * Models a server reply to a UAF operation that can be built in code or parsed from JSON. Both
 * paths end in validate, so every instance from build or fromJson has passed its checks. The
 * Builder fixes the status code at creation, collects the optional fields through chained setters,
 * and hands itself to the private constructor. fromJson instead lets Gson fill the fields directly
 * and then runs the same checks. validate also descends into each Token, so a response is accepted
 * only when every nested token is valid too.
 */
package com.samsung.sds.fido.uaf.message.transport;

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
 * Server response to a UAF operation.
 * <p>
 * statusCode is required and must be a known {@link UafStatusCode}. description, additionalTokens,
 * location, postData and newUAFRequest are optional, but must not be empty when present.
 */
public class ServerResponse implements Message {
    
    private final Integer       statusCode;
    private final String        description;
    private final List<Token>   additionalTokens;
    private final String        location;
    private final String        postData;
    private final String        newUAFRequest;
    private final Integer       detailedStatusCode;
    private final String        detailedStatusMessage;
    
    
    /**
     * Parses JSON into a response. Gson and related failures are rethrown as
     * IllegalArgumentException, a null parse result fails checkArgument, and the result must then
     * pass validate.
     */
    public static ServerResponse fromJson(String json) {
        boolean success;
        ServerResponse response;
        
        try {
            response = GsonHelper.fromJson(json, ServerResponse.class);
            success = (response != null);
        }
        catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
        checkArgument("gson.fromJson() return NULL", success);
        
        // Gson fills the final fields without going through the Builder, so this call is what
        // checks parsed input.
        response.validate();
        return response;
    }
    
    /**
     * Starts a builder. The int parameter is boxed into the final status field, so a built
     * response never has a null status, though build still fails unless the code is a known
     * UafStatusCode.
     */
    public static Builder newBuilder(int statusCode) {
        return new Builder(statusCode);
    }
    
    private ServerResponse(Builder builder) {
        this.statusCode = builder.mStatusCode;
        this.description = builder.mDescription;
        this.additionalTokens = builder.mAdditionalTokens;
        this.location = builder.mLocation;
        this.postData = builder.mPostData;
        this.newUAFRequest = builder.mNewUafRequest;
        this.detailedStatusCode = builder.mDetailedStatusCode;
        this.detailedStatusMessage = builder.mDetailedStatusMessage;
    }
    
    /**
     * Returns a Guava immutable copy so callers cannot change the stored list, or null when no
     * tokens were set. The copy rejects null elements, which validate already rules out.
     */
    public List<Token> getAdditionalTokenList() {
        return (this.additionalTokens == null) ? null : ImmutableList.copyOf(this.additionalTokens);
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public String getLocation() {
        return this.location;
    }
    
    public String getNewUafRequest() {
        return this.newUAFRequest;
    }
    
    public String getPostData() {
        return this.postData;
    }
    
    /**
     * Unboxes the status code. For instances from build or fromJson it is non-null because
     * validate checked it.
     */
    public int getStatusCode() {
        return this.statusCode;
    }
    
    @Override
    public String toJson() {
        return GsonHelper.getGson().toJson(this);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append("ServerResponse{");
        // An unknown code prints as an empty string, since stringValueOf returns "" for codes
        // outside its table.
        builder.append("statusCode=").append(UafStatusCode.stringValueOf(this.statusCode));
        builder.append(", description='").append(this.description).append('\'');
        builder.append(", additionalTokens=").append(this.additionalTokens);
        builder.append(", location='").append(this.location).append('\'');
        builder.append(", postData='").append(this.postData).append('\'');
        builder.append(", newUAFRequest='").append(this.newUAFRequest).append('\'');
        builder.append('}');
        
        return builder.toString();
    }
    
    /**
     * Optional fields follow one rule: null is allowed but empty is not, so a missing description
     * passes while "" fails. detailedStatusCode and detailedStatusMessage are not checked here.
     */
    @Override
    public void validate() {
        checkState("statusCode is NULL", this.statusCode != null);
        checkState("statusCode is invalid(" + this.statusCode + ").", UafStatusCode.contains(this.statusCode));
        
        if (null != this.description) {
            checkState("description is EMPTY", !this.description.isEmpty());
        }
        
        // A present token list must hold at least one entry and no null entries, and every entry
        // must pass its own Token.validate, so one bad token rejects the whole response.
        if (null != this.additionalTokens) {
            checkState("additionalTokens is EMPTY", !this.additionalTokens.isEmpty());
            for (Token token : this.additionalTokens) {
                checkState("additionalTokens has NULL", token != null);
                token.validate();
            }
        }
        
        if (null != this.location) {
            checkState("location is EMPTY", !this.location.isEmpty());
        }
        
        if (null != this.postData) {
            checkState("postData is EMPTY", !this.postData.isEmpty());
        }
        
        if (null != this.newUAFRequest) {
            checkState("newUAFRequest is EMPTY", !this.newUAFRequest.isEmpty());
        }
    }
    
    /**
     * Collects fields for a response. The status code is final and set once; the other setters
     * overwrite earlier values and return this for chaining.
     */
    public static final class Builder implements Message.Builder {
        private final Integer       mStatusCode;
        private String              mDescription;
        private List<Token>         mAdditionalTokens;
        private String              mLocation;
        private String              mPostData;
        private String              mNewUafRequest;
        private Integer             mDetailedStatusCode;
        private String              mDetailedStatusMessage;
        
        private Builder(int statusCode) {
            this.mStatusCode = statusCode;
        }
        
        @Override
        public ServerResponse build() {
            ServerResponse response = new ServerResponse(this);
            response.validate();
            return response;
        }
        
        /**
         * Stores a copy so later changes to the caller's list do not reach the response. A null
         * argument is ignored and leaves any list set earlier in place.
         */
        public Builder setAdditionalTokenList(List<Token> additionalTokenList) {
            if (additionalTokenList != null) {
                this.mAdditionalTokens = new ArrayList<>(additionalTokenList);
            }
            return this;
        }
        
        public Builder setDescription(String description) {
            this.mDescription = description;
            return this;
        }
        
        public Builder setDetailedStatusCode(Integer detailedStatusCode) {
            this.mDetailedStatusCode = detailedStatusCode;
            return this;
        }
        
        public Builder setDetailedStatusMessage(String detailedStatusMessage) {
            this.mDetailedStatusMessage = detailedStatusMessage;
            return this;
        }
        
        public Builder setLocation(String location) {
            this.mLocation = location;
            return this;
        }
        
        public Builder setNewUAFRequest(String newUAFRequest) {
            this.mNewUafRequest = newUAFRequest;
            return this;
        }
        
        public Builder setPostData(String postData) {
            this.mPostData = postData;
            return this;
        }
    }
}
