/*
 * Reads the top-level "data" array and turns each element into a NewsObject through the Gson
 * context. The list keeps the array order, and its result is wrapped in a NewsObjectList.
 */
package de.elnonix.pocketliga.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.classes.NewsObjectList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserialize method called when a JSON object is given that contains
 * several objects. This deserializer returns a NewsObjectList.
 */
public class NewsObjectListDeserializer implements JsonDeserializer<NewsObjectList> {

    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final transient Logger LOG = LoggerFactory.getLogger(NewsObjectListDeserializer.class.getSimpleName());

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NewsObjectList deserialize(JsonElement json, Type _type, JsonDeserializationContext context) {
        // The top level must be an object with a "data" array.
        final JsonArray jsonNewsArray = json.getAsJsonObject().getAsJsonArray("data");
        // Capacity matches the element count, so the list never grows while filling.
        final List<NewsObject> newsList = new ArrayList<>(jsonNewsArray.size());

        for (int i = 0; i < jsonNewsArray.size(); i++) {
            // Each element goes through whatever deserializer this Gson instance has registered
            // for NewsObject.
            newsList.add(context.deserialize(jsonNewsArray.get(i), NewsObject.class));
        }

        return new NewsObjectList(newsList);
    }
}
