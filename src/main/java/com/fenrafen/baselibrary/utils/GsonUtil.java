/*
 * Converts objects to JSON text and back through one Gson instance shared by the whole process.
 */
package com.fenrafen.baselibrary.utils;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String parseBeanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
