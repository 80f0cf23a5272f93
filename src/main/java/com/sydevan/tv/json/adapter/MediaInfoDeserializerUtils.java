/*
 * Gson adapter for List<MediaInfo> that accepts either a JSON array of objects or a
 * comma-separated string of refs, turning each piece of the string into a MediaInfo with only its
 * ref set.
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
import com.google.gson.reflect.TypeToken;
import com.sydevan.tv.xml.MediaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MediaInfoDeserializerUtils implements JsonDeserializer<List<MediaInfo>>, JsonSerializer<List<MediaInfo>>, InstanceCreator<List<MediaInfo>>{

	@Override
	public List<MediaInfo> createInstance(Type type) {
		return new ArrayList<MediaInfo>();
	}

	@Override
	public JsonElement serialize(List<MediaInfo> src, Type typeOfSrc, JsonSerializationContext context) {
		return null;
	}

	@Override
	public List<MediaInfo> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonArray()) {
        	List<MediaInfo> medias = new ArrayList<MediaInfo>();
        	String media_str = json.getAsString();
        	// Pieces are neither trimmed nor checked, so "a, b" gives refs "a" and " b", and
        	// "a,,b" gives an empty ref in the middle.
        	if (media_str != null && media_str.length() > 0) {
        		String refs[] = media_str.split(",");
        		if (refs != null && refs.length > 0) {
        			for (String ref : refs) {
        				MediaInfo media = new MediaInfo();
        				media.setRef(ref);
        				medias.add(media);
        			}
        		}
        	}
            return medias;
        } else {
            Type listType = new TypeToken<List<Integer>>() {}.getType();
            // The inner Gson registers MediaTypeDeserializerUtils for List<Integer>, so any such
            // list met inside the array elements may also be given as a comma-separated string.
            return new GsonBuilder().registerTypeAdapter(listType, new MediaTypeDeserializerUtils()).create().fromJson(json, typeOfT);
        }
	}
}
