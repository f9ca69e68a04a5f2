package com.belbelio.stub;

// Stand-in for the university attendance server: the one small JSON helper of the stand-in
// (org.json as android-all ships it; it runs on a plain JVM too).

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class J {
    private J() {
    }

    // o("a", 1, "b", "x") -> {"a":1,"b":"x"}; a null value becomes JSON null.
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray a(Collection<?> items) {
        JSONArray a = new JSONArray();
        for (Object x : items) a.put(x);
        return a;
    }

    // The text as a JSON object; anything else (a bare string, "") gives an empty object.
    static JSONObject parse(String s) {
        try {
            return s != null && s.trim().startsWith("{") ? new JSONObject(s) : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // A JSON array of strings, or a comma-joined string, as a list.
    static List<String> list(Object v) {
        List<String> r = new ArrayList<>();
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) r.add(a.optString(i));
        } else if (v != null && v != JSONObject.NULL) {
            for (String s : v.toString().split(",")) if (!s.trim().isEmpty()) r.add(s.trim());
        }
        return r;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> r = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) r.add(a.optJSONObject(i));
        return r;
    }
}
