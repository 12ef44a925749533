/*
 * Guard helpers for hand-written Gson parsing. They turn a wrong JSON shape or a missing key into
 * a JsonParseException whose message names the element's class, or the key together with the whole
 * object.
 */
package de.elnonix.pocketliga.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Locale;

public class DeserializationUtils {

    private DeserializationUtils() {
    }

    /**
     * Example: a JsonPrimitive fails here with "JsonPrimitive is not a json array" before
     * getAsJsonArray is reached.
     */
    public static JsonArray asJsonArrayOrThrow(final JsonElement jsonElement) {
        if (!jsonElement.isJsonArray())
            throw new JsonParseException(String.format(Locale.UK,
                    "%s is not a json array", jsonElement.getClass().getSimpleName()));

        return jsonElement.getAsJsonArray();
    }

    public static JsonObject asJsonObjectOrThrow(final JsonElement jsonElement) {
        if (!jsonElement.isJsonObject())
            throw new JsonParseException(String.format(Locale.UK,
                    "%s is not a json object", jsonElement.getClass().getSimpleName()));

        return jsonElement.getAsJsonObject();
    }

    public static JsonElement getOrThrow(final JsonObject jsonObject, final String key) {
        // A key present with an explicit JSON null passes this check, and the method then returns
        // JsonNull instead of throwing.
        if (!jsonObject.has(key))
            throw new JsonParseException(String.format(Locale.UK,
                    "No property '%s' in json '%s' found! ", key, jsonObject.toString()));

        return jsonObject.get(key);
    }

}
