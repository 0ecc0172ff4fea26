/*
 * Converts between objects and JSON through one Gson instance created once; fromJson takes the
 * target type first, the reverse of Gson's own argument order.
 */
package com.xh.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Type type, String json) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
