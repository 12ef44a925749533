/*
 * Builds one NewsObject from either a plain news item or a wrapper whose "data" array holds the
 * item as its first element. Only the wrapped form yields the article body in itemText, converted
 * from HTML to plain text; a plain item always gets "". Most fields fall back to "" or 0 when they
 * are not JSON strings. The date is read by parseDateFromJson, which cleans the zone names and
 * calls parseDateStringToDate, and is then formatted for display by formatDateStringFromDate. Both
 * the optional Date and the display text go to the constructor. The three SimpleDateFormat
 * instances are static and shared, and are touched only inside the synchronized static methods.
 */
package de.elnonix.pocketliga.gson;

import android.text.Html;

import com.google.common.base.Optional;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.utils.DeserializationUtils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Deserialize method called when a JSON object is given that contains
 * only one object. This deserializer returns a NewsObject.
 */
public class NewsObjectDeserializer implements JsonDeserializer<NewsObject> {

    ///////////////////////////////////////////////////////////////////////////
    // Attributes
    ///////////////////////////////////////////////////////////////////////////

    private static final transient Logger LOG = LoggerFactory
            .getLogger(NewsObjectDeserializer.class.getSimpleName());
    /**
     * Display format in the device's default locale, day first with a two-digit year.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yy - HH:mm", Locale.getDefault());
    /**
     * Tried in this order, and the first successful parse wins: an ISO-style timestamp with a
     * numeric offset, then the day-name style that Date.toString produces.
     */
    private static final SimpleDateFormat[] JSON_DATE_PARSERS = new SimpleDateFormat[] {
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH),
            new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
    };


    ///////////////////////////////////////////////////////////////////////////
    // Utility methods
    ///////////////////////////////////////////////////////////////////////////

    private static synchronized String formatDateStringFromDate(final Optional<Date> date) {
        // A missing date shows as an empty string rather than failing.
        if (date.isPresent()) {
            return DATE_FORMATTER.format(date.get());
        }

        return "";
    }

    private Optional<Date> parseDateFromJson(JsonObject jsonNews) {
        final JsonElement itemDate;

        try {
            // A missing itemDate is logged and treated as no date.
            itemDate = DeserializationUtils.getOrThrow(jsonNews, "itemDate");
        } catch (JsonParseException e) {
            LOG.warn("Date parsing failed. Property itemDate does not exist in news json entry.");
            return Optional.absent();
        }

        // Zone abbreviations are rewritten as numeric offsets before parsing: CET becomes +0100
        // and CEST becomes +0200.
        final String fixedDateString = itemDate.getAsString().replace("CET", "+0100").replace("CEST", "+0200");
        return parseDateStringToDate(fixedDateString);
    }

    /**
     * An unparsable string is logged and gives absent, never an exception.
     * Synchronized, as is the formatting above: the shared formats are not thread-safe, and
     * answers are read on several threads at once (the pages of the article pager, the news lists).
     */
    private static synchronized Optional<Date> parseDateStringToDate(final String dateString) {
        for (final DateFormat jsonDateParser : JSON_DATE_PARSERS) {
            try {
                return Optional.of(jsonDateParser.parse(dateString));
            } catch (ParseException e) {
                // Try the next date parser
            }
        }

        LOG.warn("Date parsing failed. Date format of this entry is not supported: {}", dateString);
        return Optional.absent();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Interface methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NewsObject deserialize(JsonElement json, Type _type, JsonDeserializationContext context) {
        JsonObject jsonNews = json.getAsJsonObject();

        final String itemText;
        final long itemId;
        final String itemTitle;
        final String itemTeaser;
        final String itemImageUrl;
        final String itemArticleImageUrl;
        final String itemLink;
        final String itemDate;
        final Optional<Date> parsedItemDate;


        // Unpack sub layer
        if (jsonNews.has("data")) {
            JsonArray jsonArray = jsonNews.getAsJsonArray("data");
            // Only the first element is used; an empty "data" array throws an
            // IndexOutOfBoundsException.
            jsonNews = jsonArray.get(0).getAsJsonObject();

            // The key must exist, because getAsJsonPrimitive gives null otherwise. A non-string
            // value such as a number gives "".
            final JsonPrimitive itemTextPrimitive = jsonNews.getAsJsonPrimitive("itemText");
            if (itemTextPrimitive.isString()) {
                itemText = Html.fromHtml(itemTextPrimitive.getAsString()).toString();
            } else {
                itemText = "";
            }
        } else {
            itemText = "";
        }

        // Only a string id is parsed. "123" gives 123, while an unparseable string or a numeric
        // JSON value gives 0.
        final JsonPrimitive itemIdPrimitive = jsonNews.getAsJsonPrimitive("itemId");
        if (itemIdPrimitive.isString()) {
            itemId = NumberUtils.toLong(itemIdPrimitive.getAsString());
        } else {
            itemId = 0;
        }

        final JsonPrimitive itemTitlePrimitive = jsonNews.getAsJsonPrimitive("itemTitle");
        if (itemTitlePrimitive.isString()) {
            // Html.fromHtml drops tags and decodes entities before the title is turned back into a
            // String.
            itemTitle = Html.fromHtml(itemTitlePrimitive.getAsString()).toString();
        } else {
            itemTitle = "";
        }

        final JsonPrimitive itemTeaserPrimitive = jsonNews.getAsJsonPrimitive("itemTeaser");
        if (itemTeaserPrimitive.isString()) {
            // The teaser is cleaned by a regex that removes each shortest <...> span, including
            // spans that contain newlines. "<b>Hi</b>" becomes "Hi", and entities stay as written.
            itemTeaser = itemTeaserPrimitive.getAsString().replaceAll("<(.|\n)*?>", "");
        } else {
            itemTeaser = "";
        }

        final JsonPrimitive itemImageUrlPrimitive = jsonNews.getAsJsonPrimitive("itemImageUrl");
        if (itemImageUrlPrimitive.isString()) {
            itemImageUrl = itemImageUrlPrimitive.getAsString();
        } else {
            itemImageUrl = "";
        }

        // This is the only field checked with has(), so it may be absent; the other keys read here
        // must be present.
        itemArticleImageUrl = jsonNews.has(("itemArticleImageUrl"))
                ? jsonNews.getAsJsonPrimitive("itemArticleImageUrl").getAsString()
                : "";

        final JsonPrimitive itemLinkPrimitive = jsonNews.getAsJsonPrimitive("itemLink");
        if (itemLinkPrimitive.isString()) {
            itemLink = itemLinkPrimitive.getAsString();
        } else {
            itemLink = "";
        }

        parsedItemDate = parseDateFromJson(jsonNews);
        // The display text is "" whenever the date was missing or unparsable.
        itemDate = formatDateStringFromDate(parsedItemDate);

        return new NewsObject(itemId, itemTitle, itemTeaser, itemImageUrl, itemArticleImageUrl, itemLink, parsedItemDate, itemDate, itemText);
    }
}
