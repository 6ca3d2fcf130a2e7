package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkArgument;

import com.google.gson.JsonObject;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

/**
 * The relying party's own context: a JSON object that the client passes through unread.
 */
public final class RpContext {

    private RpContext() {
    }

    public static JsonObject fromJson(String json) {
        JsonObject object = GsonHelper.fromJson(json, JsonObject.class);
        checkArgument("rpContext is not a JSON object", object != null);
        return object;
    }
}
