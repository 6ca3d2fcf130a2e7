package json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** A JSON array of a V3 report (the detections under "root"), read with org.json. */
public final class JsonArray {
    public final ArrayList<Object> values = new ArrayList<Object>();

    public JsonArray(String text) {
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                values.add(JsonObject.wrap(array.get(i)));
            }
        } catch (JSONException e) {
            throw new JsonException(e.getMessage());
        }
    }

    public final JsonObject get(int index) {
        return getObject(index);
    }

    public final JsonObject getObject(int index) {
        Object value = values.get(index);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        throw JsonObject.typeMismatch(String.valueOf(index), "JSONObject", value);
    }

    public final void set(int index, JsonObject value) {
        values.set(index, value);
    }

    public final void put(int index, JsonObject value) {
        values.set(index, value);
    }

    public final void add(JsonObject value) {
        values.add(value);
    }

    JSONArray toJson() {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value instanceof JsonObject ? ((JsonObject) value).toJson() : value);
        }
        return array;
    }

    @Override
    public final String toString() {
        return toJson().toString();
    }
}
