/*
 * Immutable pair of a title and a Uri that can be written to and rebuilt from a Parcel.
 */
package de.elnonix.pocketliga.utils;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class TitleAndUri implements Parcelable
{

    public static final Parcelable.Creator< TitleAndUri > CREATOR =
            new Parcelable.Creator< TitleAndUri >()
            {
                public TitleAndUri createFromParcel( final Parcel in )
                {
                    return new TitleAndUri( in );
                }

                public TitleAndUri[] newArray( final int size )
                {
                    return new TitleAndUri[ size ];
                }
            };
    public final String title;
    public final Uri uri;

    private TitleAndUri( final Parcel in )
    {
        // Reads in the same order writeToParcel writes, title first and then the Uri; changing one
        // order without the other mixes up the fields.
        this( in.readString(), ( Uri ) in.readParcelable( Uri.class.getClassLoader() ) );
    }

    public TitleAndUri( final String title, final Uri uri )
    {
        this.title = title;
        this.uri = uri;
    }

    @Override public int describeContents()
    {
        return 0;
    }

    @Override public void writeToParcel( final Parcel dest, final int flags )
    {
        dest.writeString( title );
        // The Uri is written as a Parcelable, so a null Uri survives the round trip; the flags are
        // handed on to it.
        dest.writeParcelable( uri, flags );
    }
}
