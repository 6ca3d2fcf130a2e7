package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** A JSON object of a V3 report, read with org.json; its members in order in values. */
public final class JsonObject {
    public final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

    public JsonObject() {
    }

    public JsonObject(String text) {
        try {
            JSONObject object = new JSONObject(text);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, wrap(object.get(key)));
            }
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObject(value.toString());
        }
        if (value instanceof JSONArray) {
            return new JsonArray(value.toString());
        }
        return value;
    }

    public static JsonException typeMismatch(String name, String type, Object value) {
        return new JsonException("Value " + value + " at " + name + " is not a " + type);
    }

    public final Object get(String name) {
        if (!values.containsKey(name)) {
            throw new JsonException("No value for " + name);
        }
        return values.get(name);
    }

    public final JsonObject put(Object value, String name) {
        values.put(name, value);
        return this;
    }

    JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (String key : values.keySet()) {
                Object value = values.get(key);
                object.put(key, value instanceof JsonObject ? ((JsonObject) value).toJson()
                        : value instanceof JsonArray ? ((JsonArray) value).toJson() : value);
            }
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
        return object;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
