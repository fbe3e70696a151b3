/*
 * Wraps fastjson to turn JSON text into one bean, a list of beans, or a flat map of strings.
 * parseObject and fromJson make the same call.
 */
package com.health.phone.base.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers on fastjson.
 */
public class BaseJsonUtils {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> ArrayList<T> parseArray(String json, Class<T> clazz) {
        // The parsed list is copied into an ArrayList so callers get that concrete type.
        return new ArrayList<T>(JSON.parseArray(json, clazz));
    }

    /**
     * Top-level keys of a JSON object; a nested object or array value is kept as its JSON text.
     */
    public static Map<String, String> parseStringMap(String json) {
        JSONObject object = JSON.parseObject(json);
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            // Non-string values become their JSON text. For {"a":"x","b":{"c":1},"n":5} the map is
            // a="x", b="{"c":1}" and n="5". A JSON null stays a null value.
            map.put(entry.getKey(), value == null ? null
                    : value instanceof String ? (String) value : JSON.toJSONString(value));
        }
        return map;
    }
}
