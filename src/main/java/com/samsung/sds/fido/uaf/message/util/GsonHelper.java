package com.samsung.sds.fido.uaf.message.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON reading and writing of the UAF messages.
 */
public final class GsonHelper {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonHelper() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | ClassCastException | NullPointerException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String toJson(Object message) {
        return GSON.toJson(message);
    }
}
