/*
 * Turns a JSON object whose "data" member is an array into a TeamObject array, handing each
 * element back to the Gson context so the deserializer registered for TeamObject does the per-team
 * work. Any failure is logged and rethrown as a JsonParseException wrapping the cause.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import de.elnonix.pocketliga.entities.TeamObject;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TeamObjectArrayDeserializer implements JsonDeserializer<TeamObject[]>{
	private static final Logger LOG = LoggerFactory.getLogger(TeamObjectArrayDeserializer.class.getSimpleName());
	
	@Override
	public TeamObject[] deserialize(JsonElement json, Type t,
			JsonDeserializationContext context) {
		try{
			JsonObject root = json.getAsJsonObject();
			JsonArray data = root.getAsJsonArray("data");
			// Sized from the JSON array, so an empty "data" yields an empty array; a missing
			// "data" makes getAsJsonArray return null, and the NPE on size() lands in the catch.
			TeamObject[] teams = new TeamObject[data.size()]; 
			for(int i = 0; i < data.size(); ++i){
				TeamObject tom = context.deserialize(data.get(i), new TypeToken<TeamObject>(){}.getType());
				teams[i] = tom;
			}
			return teams;
		} catch(Exception e){
			LOG.error("Error in team request deserialize.", e);
			throw new JsonParseException("Error in team request deserialize.", e);
		}
	}
}
