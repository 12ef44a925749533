package de.elnonix.pocketliga.classes;

import org.json.JSONObject;

/**
 * The Class JsonUtils.
 */
public class JsonUtils {

    /**
     * Gets json element with given key. If element is JSONObject.Null then
     * returns given default value
     */
    public static Object nullSafeGet(final JSONObject aJsonObject, final String aKey, final Object aDefault) {
        // isNull is true both for a missing key and for JSONObject.NULL, so either case gives the
        // default.
        if (aJsonObject.isNull(aKey)) {
            return aDefault;
        } else {
            final Object result = aJsonObject.opt(aKey);

            if (result != null) {
                return result;
            } else {
                return aDefault;
            }
        }
    }

}
