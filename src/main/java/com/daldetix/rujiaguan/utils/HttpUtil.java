package com.daldetix.rujiaguan.utils;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the query of a request to apps.php.
 */
public class HttpUtil {

    /** A new mutable map holding the apiname; callers put their own parameters. */
    public static Map<String, String> getCommonMap(String apiname, Context context) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("apiname", apiname);
        return map;
    }

    /** "?k=v&k2=v2" in insertion order. Values go in as given; callers encode free text. */
    public static String getParams(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(sb.length() == 0 ? "?" : "&");
            sb.append(entry.getKey()).append("=");
            if (entry.getValue() != null) {
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
