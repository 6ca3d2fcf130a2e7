package com.samsung.sds.fido.uaf.message.asm;

import checks.ArgumentChecks;

import com.google.gson.JsonElement;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * An ASM's answer (ASM API, ASMResponse): its status code, the operation's output and, on an error, the
 * ASM's own error code.
 */
public class AsmResponse implements Message {

    private final short statusCode;
    private final JsonElement responseData;
    private final Integer nexsignStatusCode;

    private AsmResponse(Builder builder) {
        this.statusCode = builder.statusCode;
        this.responseData = builder.responseData;
        this.nexsignStatusCode = builder.nexsignStatusCode;
    }

    public static Builder newBuilder(short statusCode) {
        return new Builder(statusCode);
    }

    public static AsmResponse fromJson(String json) {
        AsmResponse response = GsonHelper.fromJson(json, AsmResponse.class);
        ArgumentChecks.checkCondition("gson.fromJson() return NULL", response != null);
        response.validate();
        return response;
    }

    public short getStatusCode() {
        return statusCode;
    }

    public JsonElement getResponseData() {
        return responseData;
    }

    public Integer getNexsignStatusCode() {
        return nexsignStatusCode;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public void validate() {
        ArgumentChecks.checkCondition("statusCode is invalid", statusCode >= 0);
    }

    public static final class Builder implements Message.Builder {
        private final short statusCode;
        private JsonElement responseData;
        private Integer nexsignStatusCode;

        private Builder(short statusCode) {
            this.statusCode = statusCode;
        }

        public Builder setResponseData(Message data) {
            this.responseData = data == null ? null : GsonHelper.getGson().toJsonTree(data);
            return this;
        }

        public Builder setNexsignStatusCode(Integer nexsignStatusCode) {
            this.nexsignStatusCode = nexsignStatusCode;
            return this;
        }

        @Override
        public AsmResponse build() {
            AsmResponse response = new AsmResponse(this);
            response.validate();
            return response;
        }
    }
}
