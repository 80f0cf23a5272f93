/*
 * Gson adapter for List<Integer> values sent either as a JSON array or as a comma-separated string
 * such as "1, 2,3", which becomes [1, 2, 3]. Strings are split and trimmed here, and arrays go to
 * a plain Gson instance without this adapter.
 */
package com.sydevan.tv.json.adapter;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MediaTypeDeserializerUtils implements JsonDeserializer<List<Integer>>, JsonSerializer<List<Integer>>, InstanceCreator<List<Integer>>{

    @Override
    public List<Integer> createInstance(Type type) {
        return new ArrayList<Integer>();
    }

    @Override
    public JsonElement serialize(List<Integer> src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    @Override
    public List<Integer> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonArray()) {
            List<Integer> types = new ArrayList<Integer>();
            // getAsString also accepts a JSON number, so a bare 4 is read as "4" and gives [4].
            String type_str = json.getAsString();
            if (type_str != null && type_str.trim().length() != 0) {
                String subType[] = type_str.split(",");
                if (subType.length >= 1) {
                    for (String str : subType) {
                        String temp = deleteSpace(str);
                        // A non-numeric piece, or an inner blank one as in "1,,2" where
                        // deleteSpace returns null, makes parseInt throw NumberFormatException,
                        // which is not caught here.
                        types.add(Integer.parseInt(temp));
                    }
                }
            }
            return types;
        } else {
            return new GsonBuilder().create().fromJson(json, typeOfT);
        }
    }

    /**
     * Trims a single piece. Callers pass pieces already split on commas, so the inner split yields
     * one element, and the trailing comma it appends is cut off again.
     */
    private static String deleteSpace(String str) {
        if (str == null || str.trim().length() == 0) {
            return null;
        }

        String[] strings = str.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (String string : strings) {
            string = string.trim();
            stringBuffer.append(string);
            stringBuffer.append(",");
        }
        String newString = "";
        if (stringBuffer.length() > 1) {
            newString = stringBuffer.substring(0, stringBuffer.length() - 1);
        }

        return newString;
    }
}
