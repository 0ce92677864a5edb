/*
 * Schedules, cancels and shows local notifications. Scheduling puts the title and text as extras
 * on a broadcast intent aimed at this receiver, wraps it in a PendingIntent whose request code is
 * idx, and hands it to AlarmManager as a wall-clock wakeup alarm. When the alarm fires, onReceive
 * drops it if the game's activity is in the foreground; otherwise it creates the "KnittensDefault"
 * channel and posts the notification. Cancelling rebuilds a matching PendingIntent with the same
 * idx. Clearing the status bar removes notifications that were already posted.
 */
package com.quadato.knittensinternal;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

public class KnittensLocalNotifications extends BroadcastReceiver 
{
    /**
     * Both extra keys are written when scheduling and read in onReceive, so the two sides must use
     * the same constants.
     */
    public final static String NotificationTitleKey = "NotificationTitle";
    public final static String NotificationTextKey = "NotificationName";
    
    /**
     * Fetched lazily on the first schedule and reused afterwards. ClearNotificationsWithIdx looks
     * up its own instance.
     */
    private static AlarmManager alarmManager = null;

    /**
     * triggerAtTime is in milliseconds since the epoch. Scheduling again with the same idx yields
     * an equal PendingIntent, so FLAG_UPDATE_CURRENT swaps in the new extras and the alarm
     * replaces the earlier one.
     */
    public static void ScheduleLocalNotification(long triggerAtTime, String title, String text, int idx) 
    {
    	Context context = UnityPlayer.currentActivity.getBaseContext();

        if (alarmManager == null) 
        	alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, KnittensLocalNotifications.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(NotificationTitleKey, title);
        intent.putExtra(NotificationTextKey, text);

        PendingIntent pi = PendingIntent.getBroadcast(context, idx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
    }


    public static void ClearNotificationsWithIdx(int idx) 
    {
    	Context context = UnityPlayer.currentActivity.getBaseContext();
        Intent intent = new Intent(context, KnittensLocalNotifications.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Extras are not part of intent matching, so the same class, flags and idx are enough to
        // find the scheduled alarm. This cancels only the pending alarm, not a notification
        // already shown.
        PendingIntent pi = PendingIntent.getBroadcast(context, idx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    public static void RemoveNotificationFromStatusBar() 
    {
    	Context context = UnityPlayer.currentActivity.getBaseContext();
    	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not just the ones posted by this class.
        manager.cancelAll();
    }

    /**
     * Reads the static flag that KnittensMainActivity sets in onResume and clears in onPause. An
     * alarm that fires during play is discarded, not postponed.
     */
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	// No notification while the game is in the foreground
    	if (KnittensMainActivity.isForeground)
    		return;
    	
        String title = intent.getStringExtra(NotificationTitleKey);
        String text = intent.getStringExtra(NotificationTextKey);
        ShowNotification(context, title, text);
    }

    static private void ShowNotification(Context context, String title, String text)
    {
        // Use the application icon as large icon
        final PackageManager packageManager = context.getPackageManager();
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        final Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
        // The app icon may not be a BitmapDrawable, for example an adaptive icon, so it is
        // rendered to a bitmap for setLargeIcon.
        final Bitmap largeIcon = drawableToBitmap(applicationIcon);

        // Create a notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "KnittensDefault")
                .setSmallIcon(R.drawable.ic_notification_sign)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setChannelId("KnittensDefault")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));

        // Set the pending intent for the notification
        Intent intent = new Intent(context, KnittensMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification opens the main activity. With CLEAR_TOP, any activities above
        // an existing instance are removed first.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(pending);

        // Get the notification manager
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Sound attributes for the channel
        final AudioAttributes soundAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Create a default channel
        NotificationChannel channel = new NotificationChannel("KnittensDefault", "Knittens", NotificationManager.IMPORTANCE_DEFAULT);
        // The channel is created again on every notification. Once the channel exists, Android
        // keeps its original sound and importance, so changing them here does not affect installed
        // copies.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound), soundAttributes);

        // Create the default channel
        manager.createNotificationChannel(channel);

        // Build the notification and stamp the current time
        Notification notification = builder.build();
        // The display time is stamped when the notification is shown, not when it was scheduled.
        notification.when = System.currentTimeMillis();
        // The fixed id 0 means each new notification replaces the one before it in the status bar.
        manager.notify(0, notification);
    }

    /**
     * Returns the drawable's own bitmap when it has one. Otherwise it draws the drawable into a
     * new ARGB_8888 bitmap of its intrinsic size.
     */
    static private Bitmap drawableToBitmap(Drawable drawable)
    {
        if (drawable instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;

            if (bitmapDrawable.getBitmap() != null)
            {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;

        // A drawable with no intrinsic size, such as a plain color that reports -1, is drawn into
        // a 1×1 bitmap.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        else
        {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the whole canvas, or the drawable would render with zero size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
