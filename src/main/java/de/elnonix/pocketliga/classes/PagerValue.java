package de.elnonix.pocketliga.classes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the referenced object for a Pager key value tuple in the JSON
 * object.
 */
public class PagerValue {

  public String shortName = "";

  public String fullName;

  public String reference;

  /**
   * fullName and reference are required and throw JSONException when missing. shortName is
   * optional and stays "" when absent.
   */
  public static PagerValue from(final JSONObject aJSON) throws JSONException {
    PagerValue result = new PagerValue();

    result.fullName = aJSON.getString("fullName");
    if (aJSON.has("shortName")) {
      result.shortName = aJSON.getString("shortName");
    }
    result.reference = aJSON.getString("reference");
    return result;
  }
}
