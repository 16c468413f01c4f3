/*
 * All three methods parse with JsonParser and need the matching top level: toStringMap and toMap
 * an object, jsonToListObject an array; anything else throws IllegalStateException.
 */
package com.example.LFapp.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over Gson.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    // top-level fields as text: strings unquoted, anything else as its JSON
    public static Map<String, String> toStringMap(String json) {
        // LinkedHashMap keeps the keys in document order.
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            // A JSON null becomes a Java null; e.g. {"a":"x","b":1,"c":null,"d":[1]} gives a=x,
            // b=1, c=null, d=[1].
            map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
        }
        return map;
    }

    // top-level fields as JSON elements, so toString() keeps the JSON quoting
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
        return map;
    }

    public static <T> List<T> jsonToListObject(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            // Each element goes through the shared Gson on its own into cls.
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }
}
