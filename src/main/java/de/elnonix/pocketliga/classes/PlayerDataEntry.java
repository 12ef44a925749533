/*
 * Describes one row of player data as an immutable label resource, text and link. The nested
 * Builder starts from safe defaults and ignores unusable input.
 */
package de.elnonix.pocketliga.classes;

import android.net.Uri;
import android.webkit.URLUtil;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class PlayerDataEntry {
  public final int stringResId;

  public final String stringValue;

  public final Uri uri;

  private PlayerDataEntry(int aStringResId, String aStringValue, Uri aUri) {
    stringResId = aStringResId;
    stringValue = aStringValue;
    uri = aUri;
  }

  public static class Builder {
    private int stringResId;

    private String stringValue;

    private Uri uri;

    private Builder(String aStringValue) {
      // Defaults are resource 0, the given text and about:blank as the link, so build never yields
      // a null uri.
      stringResId = 0;
      stringValue = aStringValue;
      uri = Uri.parse("about:blank");
    }

    public static Builder create() {
      return new Builder("");
    }

    public static Builder create(String aStringValue) {
      return new Builder(aStringValue);
    }

    public PlayerDataEntry build() {
      return new PlayerDataEntry(stringResId, stringValue, uri);
    }

    public Builder withFormatedIntGreaterThan0Value1(int aInt, String aFormat) {
      // Only positive numbers replace the text, e.g. 7 with "%d Tore" gives "7 Tore", while 0
      // keeps the earlier value.
      if (aInt > 0) {
        stringValue = String.format(Locale.UK, aFormat, aInt);
      }
      return this;
    }

    public Builder withString(String aStringValue) {
      // Empty or null text leaves the previous value in place.
      if (StringUtils.isNotEmpty(aStringValue)) {
        stringValue = aStringValue;
      }
      return this;
    }

    public Builder withStringResId(int aStringResId) {
      stringResId = aStringResId;
      return this;
    }

    public Builder withUri(String aUri) {
      // Only a non-empty string that URLUtil accepts as a URL replaces the about:blank default.
      if (StringUtils.isNotEmpty(aUri) && URLUtil.isValidUrl(aUri)) {
        uri = Uri.parse(aUri);
      }
      return this;
    }
  }
}
