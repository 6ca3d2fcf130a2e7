// Stand-in for the unserved FlexHybridApp library (app.dvkyun.flexhybridand, JitPack only): the members this app calls.
package app.dvkyun.flexhybridand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** The arguments of a page call, parsed from its JSON array (library: FlexArguments). */
public final class JsArguments {
    public final JsArgument[] values;

    public JsArguments(JsArgument[] values) {
        this.values = values;
    }

    /** The argument at {@code index}, or null when the page passed fewer. */
    public JsArgument get(int index) {
        return index >= 0 && index < values.length ? values[index] : null;
    }

    public static JsArguments fromJson(JSONArray array) {
        JsArgument[] values = new JsArgument[array.length()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new JsArgument(plain(array.opt(i)));
        }
        return new JsArguments(values);
    }

    private static Object plain(Object json) {
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(plain(array.opt(i)));
            return list;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.opt(key)));
            }
            return map;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
