/*
 * Checks scheduling and posting in KnittensLocalNotifications. An alarm is set per idx at the
 * given time, and a fired alarm posts a notification only when the game is out of the foreground.
 * Tapping that notification opens KnittensMainActivity. Scheduling the same idx again replaces its
 * alarm, and clearing an idx cancels that idx alone.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class KnittensLocalNotificationsTest {
    private ActivityController<KnittensMainActivity> controller;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager statusBar;

    @Before
    public void startGame() throws Exception {
        // The alarm manager is kept for the life of the process; each test runs in a new application.
        Field cached = KnittensLocalNotifications.class.getDeclaredField("alarmManager");
        cached.setAccessible(true);
        // A null target sets the static field.
        cached.set(null, null);
        controller = Robolectric.buildActivity(KnittensMainActivity.class).setup();
        alarms = shadowOf((AlarmManager) controller.get().getSystemService(Context.ALARM_SERVICE));
        statusBar = shadowOf((NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void fireAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper lets the fired alarm's work finish and post before the test reads
        // the status bar.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String scheduledTitle(int index) {
        // The title extra saved in an alarm's PendingIntent shows which scheduling call owns that
        // alarm.
        return shadowOf(alarms.getScheduledAlarms().get(index).operation).getSavedIntent()
                .getStringExtra(KnittensLocalNotifications.NotificationTitleKey);
    }

    @Test
    public void firedAlarmPostsNotificationThatOpensTheGame() {
        KnittensLocalNotifications.ScheduleLocalNotification(123_000L, "Kittens", "Come back", 4);
        // The trigger time is passed through as given, with no offset added.
        assertEquals(123_000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        // Pausing and stopping clears the foreground state, which posting a notification needs.
        controller.pause().stop();
        fireAlarm();

        Notification notification = statusBar.getAllNotifications().get(0);
        assertEquals("Kittens", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("KnittensDefault", notification.getChannelId());
        // A tap on the notification opens the game's main activity.
        assertEquals(KnittensMainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        KnittensLocalNotifications.RemoveNotificationFromStatusBar();
        assertEquals(0, statusBar.getAllNotifications().size());
    }

    @Test
    public void nothingIsPostedWhileTheGameIsInTheForeground() {
        KnittensLocalNotifications.ScheduleLocalNotification(123_000L, "Kittens", "Come back", 4);
        // The game is still resumed, so the fired alarm posts nothing.
        fireAlarm();
        assertEquals(0, statusBar.getAllNotifications().size());
    }

    @Test
    public void schedulingTheSameIdxAgainReplacesItsAlarm() {
        KnittensLocalNotifications.ScheduleLocalNotification(100_000L, "First", "text", 4);
        KnittensLocalNotifications.ScheduleLocalNotification(200_000L, "Second", "text", 4);
        // There is one alarm, not two: the second call with idx 4 replaces the first, and the
        // later title wins.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Second", scheduledTitle(0));
    }

    @Test
    public void clearCancelsOnlyThatIdx() {
        KnittensLocalNotifications.ScheduleLocalNotification(100_000L, "One", "text", 1);
        KnittensLocalNotifications.ScheduleLocalNotification(200_000L, "Two", "text", 2);
        KnittensLocalNotifications.ClearNotificationsWithIdx(1);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Two", scheduledTitle(0));
    }
}
