package com.samsung.sds.fido.uaf.asm.operation;

import android.content.Context;

import com.google.gson.JsonObject;
import com.samsung.sds.fido.uaf.asm.AsmLibActivity;
import com.samsung.sds.fido.uaf.asm.AsmResponseListener;
import com.samsung.sds.fido.uaf.message.asm.Request;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * Stand-in for the Samsung ASM engine: reads an ASMRequest JSON ({requestType, asmVersion, authenticatorIndex,
 * args}) and makes its operation; an unreadable request or an unknown requestType is refused with
 * IllegalArgumentException.
 */
public final class AsmOperationFactory {

    private AsmOperationFactory() {
    }

    public static AsmOperation create(String request, AsmResponseListener listener) {
        return createWithContext(AsmLibActivity.currentActivity, request, listener);
    }

    public static AsmOperation createWithContext(Context context, String request, AsmResponseListener listener) {
        JsonObject json = GsonHelper.fromJson(request, JsonObject.class);
        if (json == null || !json.has("requestType") || !Request.contains(json.get("requestType").getAsString())) {
            throw new IllegalArgumentException("invalid ASM request: " + request);
        }
        JsonObject args = json.has("args") ? json.getAsJsonObject("args") : new JsonObject();
        return new AsmOperation(context, json.get("requestType").getAsString(), args, listener);
    }
}
