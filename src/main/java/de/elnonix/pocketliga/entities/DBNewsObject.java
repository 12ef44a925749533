/*
 * Stores one news article for a league in the news table, exposed through the content provider
 * annotations. from copies an in-memory NewsObject field by field and attaches the league id the
 * caller passes in.
 */
package de.elnonix.pocketliga.entities;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.tojc.ormlite.android.annotation.AdditionalAnnotation;

import de.elnonix.pocketliga.classes.NewsObject;

@DatabaseTable(tableName = DBNewsObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentUri(authority = "de.elnonix.pocketliga.provider.release",
                                        path = DBNewsObject.TABLE_NAME)
@AdditionalAnnotation.DefaultContentMimeTypeVnd(name = "de.elnonix.pocketliga.provider.release",
                                                type = DBNewsObject.TABLE_NAME)
public class DBNewsObject
{
    public static final String TABLE_NAME = "news";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_IMG_URL_ARTICLE = "img_url_article";
    public static final String COLUMN_NAME_IMG_URL_CELL = "img_url_cell";
    public static final String COLUMN_NAME_URL_STRING = "url_string";
    public static final String COLUMN_NAME_TEASER = "teaser";
    public static final String COLUMN_NAME_TEXT = "text";
    public static final String COLUMN_NAME_LEAGUE_ID = "league_id";
    /**
     * id = true makes the article's own id the primary key instead of a generated one. An article
     * id can therefore appear only once in the table, even for two different leagues.
     */
    @DatabaseField(columnName = BaseColumns._ID, id = true)
    public long id;

    /**
     * Kept as the text from NewsObject.dateString; nothing here parses it.
     */
    @DatabaseField(columnName = COLUMN_NAME_DATE)
    public String date;

    @DatabaseField(columnName = COLUMN_NAME_TITLE)
    public String title;

    @DatabaseField(columnName = COLUMN_NAME_IMG_URL_CELL)
    public String imgUrlCell;

    @DatabaseField(columnName = COLUMN_NAME_TEXT)
    public String text;

    @DatabaseField(columnName = COLUMN_NAME_TEASER)
    public String teaser;

    @DatabaseField(columnName = COLUMN_NAME_URL_STRING)
    public String urlString;

    @DatabaseField(columnName = COLUMN_NAME_IMG_URL_ARTICLE)
    public String imgUrlArticle;

    @DatabaseField(columnName = COLUMN_NAME_LEAGUE_ID)
    public long leagueId;

    /**
     * Copies every field across, renaming dateString to date and imageUrlNewsCell to imgUrlCell; a
     * null newsObject throws NullPointerException.
     */
    public static DBNewsObject from(NewsObject newsObject, long leagueId)
    {
        DBNewsObject dbNewsObject = new DBNewsObject();
        dbNewsObject.id = newsObject.id;
        dbNewsObject.date = newsObject.dateString;
        dbNewsObject.title = newsObject.title;
        dbNewsObject.imgUrlCell = newsObject.imageUrlNewsCell;
        dbNewsObject.leagueId = leagueId;
        dbNewsObject.imgUrlArticle = newsObject.imageUrlArticle;
        dbNewsObject.teaser = newsObject.teaser;
        dbNewsObject.urlString = newsObject.urlString;
        dbNewsObject.text = newsObject.text;

        return dbNewsObject;
    }
}
