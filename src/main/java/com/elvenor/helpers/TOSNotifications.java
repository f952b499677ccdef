/*
 * Posts local notifications when a scheduled broadcast arrives, and registers the channels they
 * use. onReceive reads title, content, id and channel from the broadcast's extras. When both title
 * and content are the RANDOM marker, it swaps in one of eight canned messages. Tapping the
 * notification opens MainActivity with the same values. A firing event with the final title and
 * content is then sent to analytics. On Android 8.0 and later, the channel id must first be
 * registered through createNotificationChannel.
 */
package com.elvenor.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvenor.sagadoku.MainActivity;
import com.elvenor.sagadoku.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TOSNotifications extends BroadcastReceiver {
    /**
     * Extra keys shared by the scheduled broadcast and the launch intent built from it.
     */
    public static final String INTENT_NOTIF_TITLE_KEY = "tos_notif_title";
    public static final String INTENT_NOTIF_CONTENT_KEY = "tos_notif_content";
    public static final String INTENT_NOTIF_NOTIF_ID_KEY = "tos_notif_id";
    public static final String INTENT_NOTIF_CHANNEL_ID_KEY = "tos_channel_id";

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        TOSDebug.logC("onReceive(receivedIntent: " + receivedIntent + ")");
        TOSUtilities.logBundle(receivedIntent.getExtras(), "receivedIntent.getExtras()");
        Intent startAppIntent = new Intent(context, MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity instead of stacking a new copy.
        startAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String title = receivedIntent.getStringExtra(INTENT_NOTIF_TITLE_KEY);
        String content = receivedIntent.getStringExtra(INTENT_NOTIF_CONTENT_KEY);
        // A missing id defaults to 0; posting again with the same id replaces the earlier
        // notification.
        int notifId = receivedIntent.getIntExtra(INTENT_NOTIF_NOTIF_ID_KEY,0);
        if(title.equals("|RANDOM|") && content.equals("|RANDOM|")) {
            // nextInt(8) gives 0 to 7, so rand runs 1 to 8, and 8 falls to the default case.
            int rand = (new Random().nextInt(8) + 1);
            switch(rand) {
                case 1:
                    title = "Notification";
                    content = "Did you check out your new game yet?";
                    break;
                case 2:
                    title = "Are you smarter today?";
                    content = "Beat yesterday's high score!";
                    break;
                case 3:
                    title = "Come back!";
                    content = null;
                    break;
                case 4:
                    title = "Come back you brain needs you!";
                    content = null;
                    break;
                case 5:
                    title = "Alert";
                    content = "70% of people have a higher score than you.";
                    break;
                case 6:
                    title = "Alert";
                    content = "You have a higher score that 43% of people.";
                    break;
                case 7:
                    title = "92% complete...";
                    content = null;
                    break;
                default:
                    title = "Blocks";
                    content = "Come back to beat your high score!";
            }
        }
        startAppIntent.putExtra(INTENT_NOTIF_TITLE_KEY, title);
        startAppIntent.putExtra(INTENT_NOTIF_CONTENT_KEY, content != null ? content : "");// An empty content still counts as an open
        startAppIntent.putExtra(INTENT_NOTIF_NOTIF_ID_KEY, notifId);
        // For notifId 5 the code lies between 5 and 10,004; a collision with another
        // notification's code remains possible.
        int reqCode = new Random().nextInt(10000) + notifId;// Randomized request code keeps each pending intent distinct
        // Immutable, so the extras set above are fixed once the notification is built.
        PendingIntent contentIntent = PendingIntent.getActivity(context,reqCode, startAppIntent, PendingIntent.FLAG_IMMUTABLE);
        // The channel id comes from the broadcast; on Android 8.0 and later it must match a
        // channel created earlier.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, receivedIntent.getStringExtra(INTENT_NOTIF_CHANNEL_ID_KEY))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        //TODO fix this test also paths that call notify should check if permission is granted
        notificationManagerCompat.notify(notifId, builder.build());

        // Unique parameters go in first, then general parameters overwrite shared keys, then title
        // and content. Content is null here for the three canned messages without body text.
        Map<String, Object> eventParams = new HashMap<>();
        Map<String, Object> extraEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        Map<String, Object> uniques = TOSUniques.getInstance().uniqueAdalytics2EventParams();
        eventParams.putAll(uniques);
        eventParams.putAll(extraEventParams);
        eventParams.put("cNotifTitle", title);
        eventParams.put("cNotifContent", content);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(TOSApplication.getAppContext());
        firebaseAnalytics.logEvent("cNotifFired", TOSUtilities.analyticsMapToBundle(eventParams));
        TOSAnalytics.getInstance().sendAfEvent("cNotifFired", eventParams);
    }

    public static void createNotificationChannel(Context context, String theChannelID, String chName, String chDesc, int importance) {
        TOSDebug.logC("createNotificationChannel(chId: " + theChannelID + ", chName: " + chName + ", chDesc: " + chDesc + ", importance: " + importance + ")");
        // Channels exist only from Android 8.0; on older versions this method only logs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(theChannelID, chName, importance);
            channel.setDescription(chDesc);
            // Register the channel with the system; you can't change the importance or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
