/*
 * Carries a list of news items through a Parcel: writeToParcel writes them as a typed list and the
 * Parcel constructor rebuilds them with NewsObject.CREATOR, so the layout is NewsObject's own.
 */
package de.elnonix.pocketliga.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The Class NewsObjectList wraps a list of NewsObjects so that it can be
 * passed around as a Parcelable.
 */
public class NewsObjectList implements Parcelable {

  /**
   * Raw type, but both constructors fill it with NewsObject elements.
   */
  public List newsObjects;

  protected NewsObjectList(Parcel in) {
    // createTypedArrayList builds a new list from the parcel.
    newsObjects = in.createTypedArrayList(NewsObject.CREATOR);
  }

  public NewsObjectList(final List<NewsObject> aNewsObjects) {
    newsObjects = aNewsObjects;
  }

  public static final Creator<NewsObjectList> CREATOR = new Creator<NewsObjectList>() {
    @Override
    public NewsObjectList createFromParcel(Parcel in) {
      return new NewsObjectList(in);
    }

    @Override
    public NewsObjectList[] newArray(int size) {
      return new NewsObjectList[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(newsObjects);
  }
}
