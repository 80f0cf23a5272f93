/*
 * Gson adapter for List<String> values that may arrive either as a JSON array or as one
 * comma-separated string. deserialize hands arrays to a plain Gson instance and splits strings
 * itself, trimming each piece through deleteSpace. createInstance supplies an empty ArrayList when
 * Gson needs one.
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

public class DefinitionDeserializerUtils implements JsonDeserializer<List<String>>, JsonSerializer<List<String>>, InstanceCreator<List<String>>{

    @Override
    public List<String> createInstance(Type type) {
        return new ArrayList<String>();
    }

    @Override
    public JsonElement serialize(List<String> src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

    @Override
    public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonArray()) {
            List<String> defintion = new ArrayList<String>();
            String definition_str = json.getAsString();
            // A blank or whitespace-only string gives an empty list. split drops trailing empty
            // pieces, so "hd, sd," yields ["hd", "sd"], while an inner blank piece as in "hd,,sd"
            // makes deleteSpace return null and adds a null entry.
            if (definition_str != null && definition_str.trim().length() != 0) {
                String subDefinition[] = definition_str.split(",");
                if (subDefinition.length >= 1) {
                    for (String str : subDefinition) {
                        String temp = deleteSpace(str);
                        defintion.add(temp);
                    }
                }
            }
            return defintion;
        } else {
            // No adapter is registered on this new Gson, so array elements are read by Gson's
            // default rules and this method is not entered again.
            return new GsonBuilder().create().fromJson(json, typeOfT);
        }
    }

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
