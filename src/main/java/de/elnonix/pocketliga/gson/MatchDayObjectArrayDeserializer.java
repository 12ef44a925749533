package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import de.elnonix.pocketliga.entities.MatchDayObject;

import java.lang.reflect.Type;

/**
 * Deserialize method called when a JSON object is given that contains
 * several objects. This deserializer returns an array of MatchDayObjects.
 */
public class MatchDayObjectArrayDeserializer implements JsonDeserializer<MatchDayObject[]> {
    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public MatchDayObject[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Any failure, even in one match, discards the whole list. The result is then an empty
        // array, never null.
        try {
            JsonArray matchesJsonArray = json.getAsJsonObject().getAsJsonArray("data");
            MatchDayObject[] matchArray = new MatchDayObject[matchesJsonArray.size()];

            for (int i = 0; i < matchesJsonArray.size(); i++) {
                // Each element goes through the context, so whatever adapter is registered for
                // MatchDayObject decides how it is read.
                matchArray[i] = context.deserialize(matchesJsonArray.get(i), new TypeToken<MatchDayObject>() {
                }.getType());
            }

            return matchArray;
        } catch (Exception e) {
            // whatever went wrong - just return an empty array
            return new MatchDayObject[0];
        }
    }
}
