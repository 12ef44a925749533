/*
 * Holds one news item and carries it through a Parcel or Java serialization. writeToParcel and the
 * Parcel constructor must read and write the fields in exactly the same order, or every later
 * field shifts. The optional date travels as a long in milliseconds, with -1 standing for an
 * absent date.
 */
package de.elnonix.pocketliga.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds news information.
 */
public class NewsObject implements Serializable, Parcelable {

    private static final transient Logger LOG = LoggerFactory.getLogger(NewsObject.class.getSimpleName());

    public final long id;

    public final String title;

    public final String teaser;

    public final String imageUrlNewsCell;

    /**
     * The only non-final field, so it can be replaced after construction.
     */
    public String imageUrlArticle;

    public final String urlString;

    public final Optional<Date> date;

    public final String dateString;

    public final String      text;

    public NewsObject(final long aId, final String aTitle, final String aTeaser, final String aImageUrlNewsCell, final String aImageUrlArticle, final String aUrlString,
                      final Optional<Date> aDate, final String aDateString, final String aText) {
        id = aId;
        title = aTitle;
        teaser = aTeaser;
        imageUrlNewsCell = aImageUrlNewsCell;
        imageUrlArticle = aImageUrlArticle;
        urlString = aUrlString;
        date = aDate;
        dateString = aDateString;
        text = aText;
    }

    public static final Creator<NewsObject> CREATOR = new Creator<NewsObject>() {
        @Override
        public NewsObject createFromParcel(Parcel source) {
            return new NewsObject(source);
        }

        @Override
        public NewsObject[] newArray(int size) {
            return new NewsObject[size];
        }
    };

    protected NewsObject(Parcel in) {
        id = in.readLong();
        title = in.readString();
        teaser = in.readString();
        imageUrlNewsCell = in.readString();
        imageUrlArticle = in.readString();
        urlString = in.readString();
        // Turns the long written by convertToUnixTimeMillis back into an Optional, at the same
        // position in the field order.
        date = convertToDate(in.readLong());
        dateString = in.readString();
        text = in.readString();
    }

    private Optional<Date> convertToDate(final long value) {
        // Any negative value yields absent, not only -1, while 0 yields the epoch date.
        if (value > -1) {
            return Optional.of(new Date(value));
        } else {
            return Optional.absent();
        }
    }

    private long convertToUnixTimeMillis(final Optional<Date> aDateObj) {
        // Starts at -1 so an absent date is written as the marker that convertToDate reads back as
        // absent.
        long result = -1;
        if (aDateObj.isPresent()) {
            result = aDateObj.get().getTime();
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(teaser);
        dest.writeString(imageUrlNewsCell);
        dest.writeString(imageUrlArticle);
        dest.writeString(urlString);
        dest.writeLong(convertToUnixTimeMillis(date));
        dest.writeString(dateString);
        dest.writeString(text);
    }
}
