/*
 * Checks the reminder sent after the game leaves the foreground: an RTC_WAKEUP alarm about a day
 * ahead, the notification its broadcast posts, and the cNotifOpen event a tap logs. The lifecycle
 * is driven through toBackground and toForeground. Alarms and notifications are read from
 * Robolectric's shadows of the system services, and their PendingIntents are fired by hand to
 * stand for the alarm going off. Taps are simulated by handing MainActivity an intent with the
 * notification's title and content extras. Broadcasts sent straight to TOSNotifications test how
 * it handles the RANDOM marker apart from any alarm.
 */
package com.elvenor.sagadoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvenor.helpers.TOSNotifications;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Job 14: the reminder notification after the game goes to the background, and its tap. */
public class ReminderTest extends GameTestBase {

    /**
     * The marker that makes the receiver draw a text of its own when both title and content carry
     * it.
     */
    private static final String RANDOM = "|RANDOM|";
    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Test
    public void reminderIsPostedADayAfterLeavingAndItsTapIsTracked() throws Exception {
        start();
        toBackground();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Measured against the clock now, so the window allows up to a minute between scheduling
        // and this check; a delay of 86,399,950 ms passes.
        long delay = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("about a day later: " + delay, delay > DAY_MILLIS - 60_000 && delay <= DAY_MILLIS);

        // Firing the alarm sends its PendingIntent, and the receiver posts the reminder under id
        // 1.
        alarms().fireAlarm(alarm);
        idle(100);
        Notification reminder = notifications().getNotification(1);
        // Three of the receiver's eight texts have no content: later days draw again until one of
        // those comes up, as a tap on one counts as an open too.
        for (int day = 2; reminder.extras.getCharSequence(Notification.EXTRA_TEXT) != null && day < 60; day++) {
            // Re-sending the same PendingIntent makes the receiver draw a new text each time, and
            // the 60-day cap stops the loop if no empty one is ever drawn.
            alarm.operation.send();
            idle(100);
            reminder = notifications().getNotification(1);
        }
        // The reminder stays under id 1 on each draw, replacing the previous one.
        assertNull(reminder.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("tos_reminders", reminder.getChannelId());
        String title = reminder.extras.getString(Notification.EXTRA_TITLE);
        assertEquals(title, lastEventParams("cNotifFired").getString("cNotifTitle"));

        // The player taps it the next day: the game starts from the notification's intent.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        newProcess();
        start(tap);
        List<Bundle> opens = eventParams("cNotifOpen");
        assertEquals(1, opens.size());
        assertEquals(title, opens.get(0).getString("cNotifTitle"));
        // A reminder without content is logged with an empty cNotifContent.
        assertEquals("", opens.get(0).getString("cNotifContent"));
    }

    @Test
    public void reminderIsDroppedOnReturnAndKeptSingle() {
        start();
        toBackground();
        toForeground();
        // Returning to the game cancels the pending alarm.
        assertTrue("back in the game: no reminder pending", alarms().getScheduledAlarms().isEmpty());
        toBackground();
        toForeground();
        toBackground();
        // Leaving several times still leaves one alarm, not one per departure.
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void randomMarkerDrawsATextOnlyWhenTitleAndContentAreBothMarked() {
        start();
        // Twenty draws make it likely that a draw which left the marker in place would be caught.
        for (int i = 0; i < 20; i++) {
            Notification n = post(RANDOM, RANDOM);
            String title = n.extras.getString(Notification.EXTRA_TITLE);
            assertFalse(title.isEmpty());
            assertNotEquals(RANDOM, title);
            assertNotEquals(RANDOM, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        // With only the content marked, nothing is drawn and the marker is shown as is.
        Notification n = post("Level 5 awaits", RANDOM);
        assertEquals("Level 5 awaits", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(RANDOM, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void onlyATapWithTitleAndContentCountsAsAnOpen() {
        start();
        // The strings "null" and "NULL" count as missing text, as does a missing content extra, so
        // none of these three logs an open.
        tap("null", "Come back!");
        tap("Alert", "NULL");
        controller.newIntent(new Intent(app(), MainActivity.class).putExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY, "Alert"));
        idle(100);
        assertTrue(eventParams("cNotifOpen").isEmpty());

        tap("Alert", "Beat yesterday's high score!");
        assertEquals(1, eventParams("cNotifOpen").size());
    }

    // ---------------------------------------------------------------- helpers

    /** The reminder broadcast as the alarm delivers it, with the given texts. */
    private static Notification post(String title, String content) {
        // Sent straight to the receiver with id 7, so the result is looked up under 7 and does not
        // mix with the reminder's id 1.
        app().sendBroadcast(new Intent(app(), TOSNotifications.class)
                .putExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY, title)
                .putExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY, content)
                .putExtra(TOSNotifications.INTENT_NOTIF_NOTIF_ID_KEY, 7)
                .putExtra(TOSNotifications.INTENT_NOTIF_CHANNEL_ID_KEY, "tos_reminders"));
        idle(100);
        Notification n = notifications().getNotification(7);
        assertNotNull(n);
        return n;
    }

    /** A notification tap reaching the running game. */
    private void tap(String title, String content) {
        // Delivered through newIntent, as a tap does when the game is already running.
        controller.newIntent(new Intent(app(), MainActivity.class)
                .putExtra(TOSNotifications.INTENT_NOTIF_TITLE_KEY, title)
                .putExtra(TOSNotifications.INTENT_NOTIF_CONTENT_KEY, content));
        idle(100);
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
