package com.sydevan.tv.json.factory;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Builds the GsonBuilder for the EPG documents, with a type adapter per declared type.
 */
public class GsonHelper {

    public static GsonBuilder createGsonBuilder(Map<Type, Object> adapters) {
        GsonBuilder builder = new GsonBuilder();
        if (adapters != null) {
            for (Map.Entry<Type, Object> e : adapters.entrySet()) {
                builder.registerTypeAdapter(e.getKey(), e.getValue());
            }
        }
        return builder;
    }
}
