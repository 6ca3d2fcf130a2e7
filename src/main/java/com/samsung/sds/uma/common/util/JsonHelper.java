/*
 * Shares one Gson instance, with HTML escaping off, for every Message's JSON conversion; parse
 * failures surface as IllegalArgumentException.
 */
package com.samsung.sds.uma.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.samsung.sds.uma.common.message.Message;

public class JsonHelper {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static <T extends Message> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException | NullPointerException | ClassCastException | JsonIOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String toJson(Message message) {
        return GSON.toJson(message);
    }
}
