/*
 * Builds a TeamObject from a team's JSON metadata through TeamObject.Builder. deserialize unwraps
 * the "teamMetadata" object and passes it to the static from, which can also be called directly on
 * an already unwrapped object. Required members (key, name.full, name.nickname) are read through
 * DeserializationUtils.getOrThrow. Optional ones are set only when present, and most top-level
 * ones also only when not JSON null.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.elnonix.pocketliga.entities.TeamObject;
import de.elnonix.pocketliga.utils.DeserializationUtils;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TeamObjectDeserializer implements JsonDeserializer<TeamObject>{
	private static final transient Logger LOG = LoggerFactory.getLogger(TeamObjectDeserializer.class.getSimpleName());
	/**
	 * The team "key" becomes the id, and "name" must be an object holding "full" and "nickname".
	 * Inside it, "longname" and "microname" are optional.
	 */
	public static TeamObject from(JsonObject teamMetaData){
		TeamObject.Builder to = new TeamObject.Builder();
		String key = DeserializationUtils.getOrThrow(teamMetaData, "key").getAsString();
		to.id(key);
		JsonObject name = DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(teamMetaData, "name"));
		String n = DeserializationUtils.getOrThrow(name, "full").getAsString();
		to.name(n);
		to.nickName(DeserializationUtils.getOrThrow(name, "nickname").getAsString());
		if(name.has("longname"))
			to.fullName(DeserializationUtils.getOrThrow(name, "longname").getAsString());
		if(name.has("microname"))
			to.microName(DeserializationUtils.getOrThrow(name, "microname").getAsString());
		// Each optional top-level member is first checked with has(). A present JSON null leaves
		// the builder field unset instead of failing in getAsLong or getAsString.
		if(teamMetaData.has("foundation")){
			JsonElement found = DeserializationUtils.getOrThrow(teamMetaData, "foundation");
			if(!found.isJsonNull())
				to.founded(found.getAsLong());
		}
		if(teamMetaData.has("colours")){
			JsonElement colorJson = DeserializationUtils.getOrThrow(teamMetaData, "colours");
			if(!colorJson.isJsonNull()) //they can be null
				to.colors(DeserializationUtils.getOrThrow(teamMetaData, "colours").getAsString());
		}
		if(teamMetaData.has("homepage")){
			JsonElement homeResponse = DeserializationUtils.getOrThrow(teamMetaData, "homepage");
			if(!homeResponse.isJsonNull())
				to.homepageUrl(homeResponse.getAsString());
		}
		if(teamMetaData.has("wikilink")){
			JsonElement wikilink = DeserializationUtils.getOrThrow(teamMetaData, "wikilink");
			if(!wikilink.isJsonNull())
				to.wikipediaUrl(wikilink.getAsString());
		}
		if(teamMetaData.has("image")){
			JsonObject image = DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(teamMetaData, "image"));
			if(!image.isJsonNull()){
				to.largeImageUrl(DeserializationUtils.getOrThrow(image, "large").getAsString());
			}
		}
		return to.build();
	}
	@Override
	public TeamObject deserialize(JsonElement json, Type t,
			JsonDeserializationContext context) {
		// getAsJsonObject throws if the element is not an object. Unlike the array deserializer,
		// failures here are neither caught nor logged and go straight to the caller.
		JsonObject teamResponse = json.getAsJsonObject();
		JsonObject teamMetaData = DeserializationUtils.asJsonObjectOrThrow(DeserializationUtils.getOrThrow(teamResponse, "teamMetadata"));
		return from(teamMetaData);
	}

}
