/*
 * Feeds news rows for one league into a home-screen widget's list. onDataSetChanged queries the
 * news content provider for the league named in the intent and copies every row into a list of
 * NewsObject. It then posts a loop to a private HandlerThread that downloads and rounds each row's
 * cell image into a slot of an AtomicReferenceArray. getViewAt reads title and date from the
 * cursor at the requested position and uses the cached image if its slot is filled; otherwise it
 * downloads the image on the calling thread with a 500 ms limit. The cursor, list and image array
 * are replaced together on each data change, and the image thread is stopped in onDestroy.
 */
package de.elnonix.pocketliga.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.google.common.base.Optional;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.classes.NewsObject;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.entities.DBNewsObject;
import de.elnonix.pocketliga.entities.LeagueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class NewsWidgetRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private Handler handler;
    private long leagueId;
    private Cursor cursor;
    /**
     * Raw list of NewsObject built by copyNewsList; the whole list is put into every row's click
     * intent.
     */
    private List newsObjects;
    /**
     * One slot per cursor row, written by the loader thread and read by getViewAt; an empty slot
     * means the loader has not reached that row yet.
     */
    private AtomicReferenceArray images;
    /**
     * Decoded once here and returned by loadImage whenever a download fails or times out.
     */
    private Bitmap newsPlaceholder;

    public NewsWidgetRemoteViewFactory(Context context, Intent intent) {
        this.context = context;
        // Without the extra, the widget shows the default league's focus id.
        leagueId = intent.getLongExtra("de.elnonix.pocketliga.widgets.WidgetProvider.LEAGUE_ID", LeagueObject.getDefaultLeague().focus);

        // A dedicated thread keeps the downloads in loadImagesAsync off the thread that calls
        // getViewAt; it lives until onDestroy quits its looper.
        HandlerThread handlerThread = new HandlerThread("News Widget image loader");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        newsPlaceholder = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.news_image_placeholder);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // query the provider with the app's own identity instead of the caller's
        long token = Binder.clearCallingIdentity();

        // The previous cursor is closed before being replaced, so each refresh holds only one open
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
        Uri uri = ContentUris.contentUri(DBNewsObject.class);
        cursor = context.getContentResolver().query(uri, null, "league_id = ?", new String[] {Long.toString(leagueId)}, null, null);

        Binder.restoreCallingIdentity(token);

        // Must run after the new cursor is assigned, because it walks that cursor from its first
        // row.
        copyNewsList();

        // A fresh array sized to the new row count; a loader still running from an earlier refresh
        // writes to the array it captured, not to this one.
        images = new AtomicReferenceArray(cursor.getCount());
        loadImagesAsync();
    }

    @Override
    public void onDestroy() {
        // Ends the image thread after its current task; queued posts are discarded.
        handler.getLooper().quit();
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public int getCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public RemoteViews getViewAt(int pos) {
        // Null covers an invalid position, no cursor yet, or a position past the last row.
        if (pos == AdapterView.INVALID_POSITION || cursor == null || !cursor.moveToPosition(pos)) {
            return null;
        }

        String title = cursor.getString(cursor.getColumnIndex("title"));
        String date = cursor.getString(cursor.getColumnIndex("date"));
        String news_image_url = cursor.getString(cursor.getColumnIndex("img_url_cell"));

        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_news_item);
        row.setTextViewText(R.id.widget_news_item_title, title);
        row.setTextViewText(R.id.widget_news_item_date, date);

        // Passes a one-based index: the row at position 0 sends 1.
        addListener(row, pos + 1);

        // A filled slot avoids a second download; otherwise the row blocks up to 500 ms on Glide
        // and may end up with the placeholder.
        Bitmap bitmap = (images.get(pos) != null) ? (Bitmap) images.get(pos) : loadImage(news_image_url, 500);
        row.setImageViewBitmap(R.id.widget_news_item_image, bitmap);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        RemoteViews loadingView = new RemoteViews(context.getPackageName(), R.layout.widget_news_item);
        loadingView.setTextViewText(R.id.widget_news_item_date, context.getString(R.string.news_widget_item_loading));
        loadingView.setTextViewText(R.id.widget_news_item_title, context.getString(R.string.news_widget_item_loading));
        return loadingView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int pos) {
        // The row's database _id, or -1 when the position is out of range; because hasStableIds
        // returns true, the host can match rows across refreshes by this id.
        return cursor.moveToPosition(pos) ? cursor.getLong(cursor.getColumnIndex("_id")) : -1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void addListener(RemoteViews row, int newsItemIndex) {
        Intent fillIntent = new Intent(context, MainActivity.class);
        // The whole list goes along, so the activity receives every article plus the index of the
        // tapped one.
        fillIntent.putExtra("NewsObject", (Serializable) newsObjects);
        fillIntent.putExtra("NewsIndex", newsItemIndex);
        row.setOnClickFillInIntent(R.id.widget_news_item_layout, fillIntent);
    }

    private void copyNewsList() {
        newsObjects = new ArrayList<>();

        // On an empty cursor moveToFirst fails and isAfterLast is true, so the list stays empty.
        // The loop leaves the cursor after its last row; getViewAt repositions it with
        // moveToPosition.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            NewsObject newsObject = new NewsObject(cursor.getLong(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("teaser")),
                    cursor.getString(cursor.getColumnIndex("img_url_cell")),
                    cursor.getString(cursor.getColumnIndex("img_url_article")),
                    cursor.getString(cursor.getColumnIndex("url_string")),
                    Optional.absent(),
                    cursor.getString(cursor.getColumnIndex("date")),
                    cursor.getString(cursor.getColumnIndex("text")));

            newsObjects.add(newsObject);

            cursor.moveToNext();
        }
    }

    private void loadImagesAsync() {
        // Local copies pin this refresh's list and array, so a later onDataSetChanged that swaps
        // the fields does not change where this run writes.
        final List loaderNews = newsObjects;
        final AtomicReferenceArray loaderImages = images;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < loaderNews.size(); i++) {
                    NewsObject newsObject = (NewsObject) loaderNews.get(i);
                    String url = newsObject.imageUrlNewsCell;

                    Bitmap image = loadImage(url, 500);
                    // loadImage returns the placeholder on failure, so rows that failed also get a
                    // filled slot.
                    if (image != null) {
                        loaderImages.set(i, image);
                    }
                }
            }
        });
    }

    private Bitmap loadImage(String url, long timeoutInMillis) {
        try {
            // Glide center-crops to 256x174 px, and get blocks until the bitmap is ready; a
            // timeout, interruption or load error throws and is caught below.
            Bitmap image = Glide.with(context).load(url).asBitmap().centerCrop().into(256, 174).get(timeoutInMillis, TimeUnit.MILLISECONDS);
            if (image != null) {
                return roundCorners(image);
            }
        } catch (Exception e) {
            // fall back to the placeholder image
        }
        return newsPlaceholder;
    }

    private Bitmap roundCorners(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source
                .getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xffffffff;
        final Rect rect = new Rect(0, 0, source.getWidth(), source
                .getHeight());
        final RectF rectF = new RectF(rect);
        final Paint paint = new Paint();

        paint.setColor(color);
        paint.setAntiAlias(true);

        // corner radius of 5dp in pixels
        float roundPx = Resources.getSystem().getDisplayMetrics().densityDpi / 160.0f * 5.0f;

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the clipped
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }
}
