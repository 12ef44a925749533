package de.elnonix.pocketliga.c2dm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.common.primitives.Ints;

import de.elnonix.pocketliga.R;
import de.elnonix.pocketliga.activities.MainActivity;
import de.elnonix.pocketliga.classes.LiveTickerMatchSpecs;
import de.elnonix.pocketliga.content.ContentUris;
import de.elnonix.pocketliga.content.PocketLigaPreferences;
import de.elnonix.pocketliga.entities.MatchDayObject;
import de.elnonix.pocketliga.ui.LiveTickerActivity;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class NotificationHelperImpl.
 */
public class NotificationHelperImpl implements NotificationHelper {

  /** The Constant Log. */
  private static final Logger LOG         = LoggerFactory.getLogger(NotificationHelperImpl.class.getSimpleName());

  /**
   * Show liveticker notification.
   *
   * @param aContext      the context
   * @param aLiveTickerData   the liveticker data
   */
  @Override
  public void showNotification(final Context aContext, final LiveTickerMatchSpecs aLiveTickerData) {
    final String title = createTickerTextFromSpecType(aContext, aLiveTickerData);
    final PendingIntent intent = PendingIntent.getActivity(aContext, 0, createNotificationIntent(aContext, aLiveTickerData),
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    LOG.info("Notification text: {}", aLiveTickerData.message);

    final NotificationManager notificationManager = (NotificationManager)aContext.getSystemService(Context.NOTIFICATION_SERVICE);

    // Channels exist only from Android O; older versions ignore the channel id given to the
    // builder.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel is created once and reused afterwards. Changing the name, importance or light
      // settings here does not affect a channel that already exists on the device.
      if(notificationManager.getNotificationChannel("pocketliga_liveticker_channel") == null) {
        NotificationChannel channel = new NotificationChannel(
          "pocketliga_liveticker_channel", aContext.getString(R.string.notification_liveticker_channel_name),
          NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        notificationManager.createNotificationChannel(channel);
      }
    }

    final Notification notification = createNotification(aContext, aLiveTickerData, title, intent);

    // There is one notification slot per match, so a new event replaces the previous one for the
    // same match. Ids beyond int range clamp: 5000000000 becomes 2147483647, and all such matches
    // share that slot.
    notificationManager.notify(Ints.saturatedCast(aLiveTickerData.matchId), notification);
  }

  /**
   * Creates the liveticker notification.
   *
   * @param aContext the context
   * @param aLiveTickerData the live ticker data
   * @param aText the text shown in the status bar
   * @param aIntent the pending intent
   *
   * @return the notification
   */
  private static Notification createNotification(final Context aContext, final LiveTickerMatchSpecs aLiveTickerData, final String aText, final PendingIntent aIntent) {

    // The channel id must equal the one created in showNotification.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(aContext, "pocketliga_liveticker_channel")
      .setSmallIcon(R.drawable.new_ic_tab_detail_liveticker_live_normal)
      .setLargeIcon(BitmapFactory.decodeResource(
        aContext.getResources(), R.mipmap.ic_launcher))
      .setTicker(aText)
      .setColor(aContext.getResources().getColor(R.color.colorOne))
      .setContentTitle(aText)
      .setContentText(aLiveTickerData.message)
      .setPriority(NotificationCompat.PRIORITY_DEFAULT)
      .setWhen(System.currentTimeMillis())
      .setAutoCancel(true)
      .setLights(268435455, 300, 800)
      .setStyle(
        new NotificationCompat.BigTextStyle().setBigContentTitle(aText).bigText(aLiveTickerData.message))
      .setSound(PocketLigaPreferences.getInstance().getNotificationSound())
      .setContentIntent(aIntent)
    ;

    AudioManager audioManager = AudioManager.class.cast(aContext.getSystemService(Context.AUDIO_SERVICE));
    // Vibration is requested only while the ringer is in vibrate mode; other modes get no default
    // vibration.
    if ( audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ) {
      builder.setDefaults( Notification.DEFAULT_VIBRATE );
    }

    return builder.build();
  }

  /**
   * Creates the notification intent to show the liveticker of the specified
   * match.
   *
   * @param aContext      the context
   * @param aLiveTickerData the LiveTickerMatchSpecs to show for this match
   *
   * @return the intent
   */
  private static Intent createNotificationIntent(final Context aContext, final LiveTickerMatchSpecs aLiveTickerData) {
    long matchId = aLiveTickerData.matchId;

    final Intent intent;

    // Match id 0 means no particular match. The main screen opens focused on the competition
    // instead of the live ticker.
    if (matchId == 0) {
      long competitionId = aLiveTickerData.competitionId;
      intent = new Intent(aContext, MainActivity.class).putExtra("Extra_MainActivity_Focus", competitionId)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } else {

      final Uri matchUri = android.content.ContentUris
        .withAppendedId(ContentUris.contentUri(MatchDayObject.class), matchId);

      // open the liveticker view directly
      intent = new Intent(aContext, LiveTickerActivity.class)
        .setData(matchUri)
        .putExtra(LiveTickerMatchSpecs.NAME, aLiveTickerData)
        .putExtra("Extra_Started_By_Notification", true);

      // Intents are compared without their extras, so the action keeps each match's intent distinct.
      intent.setAction(String.valueOf(matchId));
    }

    return intent;
  }

  /**
   * Creates the text for the notification ticker tape from the liveticker
   * data.
   *
   * @param aContext the context
   * @param aLiveTickerData the LiveTickerData
   *
   * @return the text for the tickertape
   */
  private static String createTickerTextFromSpecType(final Context aContext, final LiveTickerMatchSpecs aLiveTickerData) {
    String tickerText;

    // Types are matched case-insensitively by substring, in this order. A type containing both
    // "game-end" and "goal" gives the game-end text. The type must not be null; an empty or
    // unknown type gives the app name.
    final String type = aLiveTickerData.type.toLowerCase(Locale.US);
    if (type.contains("game-start")) {
      tickerText = aContext.getString(R.string.alarm_game_start);
    } else if (type.contains("game-end")) {
      tickerText = aContext.getString(R.string.alarm_game_end);
    } else if (type.contains("goal")) {
      tickerText = aContext.getString(R.string.alarm_goal);
    } else {
      tickerText = aContext.getString(R.string.app_name);
    }
    return tickerText;
  }
}
