package com.daldetix.rujiaguan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to beans through Gson.
 */
public class GsonTools {
    private static final Gson gson = new Gson();

    /** null when the text is null or empty */
    public static <T> T changeGsonToBean(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    /** A mutable list; null, empty, malformed or non-array text gives an empty list. */
    public static <T> List<T> changeGsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonArray()) {
                return list;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (JsonParseException e) {
            // 坏的缓存或应答: keep what was read
            e.printStackTrace();
        }
        return list;
    }
}
