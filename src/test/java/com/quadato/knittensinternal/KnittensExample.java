/*
 * Runs the game's native entry points in one pass against a Robolectric-hosted
 * KnittensMainActivity, acting out each step of the scripts and the user and printing the results.
 * Order matters here. Storage stats are registered before they are read, and the activity is
 * paused and stopped before the notification alarm fires. It is then resumed before the
 * permission, sharing and icon steps that start activities from it. Permission dialogs and share
 * choosers are answered by taking the recorded started-for-result intent and sending a result back
 * into the activity.
 */
package com.quadato.knittensinternal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.quadato.knittens.AppIconSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The start: hosts KnittensMainActivity in Robolectric and plays the game scripts' part (and the
 * user's), calling each entry point once and printing what came back. Run with mvn -q test -Dtest=KnittensExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnittensExample {

    @Test
    public void run() throws Exception {
        ActivityController<KnittensMainActivity> controller = Robolectric.buildActivity(KnittensMainActivity.class).setup();
        KnittensMainActivity activity = controller.get();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The first value is true when the player's frame layout sits directly under the content
        // view; isForeground is read after setup has resumed the activity.
        System.out.println("host: content view is the player's frame layout: "
                + (activity.findViewById(android.R.id.content) == activity.getUnityPlayerConnection().getFrameLayout().getParent())
                + ", isForeground " + KnittensMainActivity.isForeground);

        KnittensAlertDialog.showAlert("Hello", "A new ball of yarn", "OK", () -> System.out.println("alert: confirmed"));
        // Queued main-thread work runs before the latest dialog is looked up and its button
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("flavor: QA " + KnittensEnviroment.isQA() + ", QA2 " + KnittensEnviroment.isQA2()
                + ", UAT " + KnittensEnviroment.isUAT() + ", Prod " + KnittensEnviroment.isProd()
                + ", LQA " + KnittensEnviroment.isLQA() + ", Google " + KnittensEnviroment.isGoogle()
                + ", Amazon " + KnittensEnviroment.isAmazon());

        // The device's part: its partitions and the external storage's state.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 600_000, 500_000);
        // The arguments are total, free and available blocks of 4096 bytes, so external has
        // 800,000 × 4096 = 3,276,800,000 bytes available, which is exactly 3125 MiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2_000_000, 900_000, 800_000);
        // Mounted external storage makes the free-MiB figure come from external rather than
        // internal, here 3125.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("storage: external available " + KnittensFsUtils.externalMemoryAvailable()
                + ", internal " + KnittensFsUtils.getAvailableInternalMemorySize() + " of " + KnittensFsUtils.getTotalInternalMemorySize()
                + " bytes, external " + KnittensFsUtils.getAvailableExternalMemorySize() + " of " + KnittensFsUtils.getTotalExternalMemorySize()
                + " bytes, free " + KnittensFsUtils.getAvalableMemory() + " MiB");

        // Idx 7 fires one minute from now; the idx is also what ClearNotificationsWithIdx uses to
        // pick the alarm it cancels.
        KnittensLocalNotifications.ScheduleLocalNotification(System.currentTimeMillis() + 60_000, "Kittens", "Come back and play", 7);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        System.out.println("notifications: alarms scheduled " + shadowOf(alarmManager).getScheduledAlarms().size());
        // An alarm that fires while the game is resumed posts nothing, so the activity has to
        // leave the foreground first.
        controller.pause().stop(); // the user leaves the game; the alarm fires
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        // Idling lets the work started by the fired alarm post its notification before the status
        // bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the one notification that idx 7 posted.
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        System.out.println("notifications: posted '" + notification.extras.getString(Notification.EXTRA_TITLE) + "' / '"
                + notification.extras.getString(Notification.EXTRA_TEXT) + "' in channel " + notification.getChannelId()
                + ", tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName());
        // Idx 8 is scheduled and cancelled right away, then the status bar is emptied; the printed
        // counts show what is left.
        KnittensLocalNotifications.ScheduleLocalNotification(System.currentTimeMillis() + 60_000, "Kittens", "Again", 8);
        KnittensLocalNotifications.ClearNotificationsWithIdx(8);
        KnittensLocalNotifications.RemoveNotificationFromStatusBar();
        System.out.println("notifications: after clear and remove, alarms " + shadowOf(alarmManager).getScheduledAlarms().size()
                + ", in the status bar " + shadowOf(notificationManager).getAllNotifications().size());
        // Back in the foreground before the permission request, which is started from this
        // activity.
        controller.start().resume();

        System.out.println("permissions: camera " + KnittensPermissions.HasCameraPermission()
                + ", phone state " + KnittensPermissions.HasReadPhoneStatePermission()
                + ", storage " + KnittensPermissions.HasWriteStoragePermission());
        KnittensPermissions.RequestCameraPermission(granted -> System.out.println("permissions: camera request answered " + granted));
        // The recorded permission dialog is answered with a grant, which reaches the callback
        // above through the activity.
        userAnswers(activity, PackageManager.PERMISSION_GRANTED);

        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG in the cache directory serves as the photo to share and to save.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KnittensSharing.SharePhoto(photo.getPath(), "Share your kitten", completed -> System.out.println("sharing: photo callback " + completed));
        // Peek leaves the chooser in the queue; it is taken later so its result can be delivered.
        Intent chooser = shadowActivity.peekNextStartedActivityForResult().intent;
        // The chooser wraps the real SEND intent in EXTRA_INTENT; the typed getParcelableExtra
        // overload needs API 33.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Opening the stream through the content resolver proves the shared URI can be read, as a
        // share target would read it.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) { // the share target reads it
            System.out.println("sharing: " + send.getAction() + " " + uri + ", read grant "
                    + ((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0) + ", " + in.readAllBytes().length + " bytes");
        }
        // Taking the chooser intent consumes it, and RESULT_OK goes back to the activity as the
        // answer for the photo share.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        KnittensSharing.ShareText("Look at my kittens", "Share", completed -> System.out.println("sharing: text callback " + completed));
        send = shadowActivity.peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("sharing: " + send.getAction() + " '" + send.getStringExtra(Intent.EXTRA_TEXT) + "'");
        // The text share is answered with RESULT_CANCELED, as if the user backed out.
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);

        KnittensSharing.SavePhotoToAlbum(photo.getPath(), result -> System.out.println("save a photo: result " + result
                + " (success " + KnittensSharing.SAVE_PHOTO_RESULT_SUCCESS + ")"));
        // Saving asks for permission first, so the next started-for-result intent is that request,
        // and it is answered with a grant.
        userAnswers(activity, PackageManager.PERMISSION_GRANTED);

        AppIconSwitcher.SetAppIcon(activity, "AlternativeIcon");
        PackageManager pm = activity.getPackageManager();
        System.out.println("launcher icon: AlternativeIcon " + pm.getComponentEnabledSetting(new ComponentName(activity, "com.quadato.knittens.AlternativeIcon"))
                + ", DefaultIcon " + pm.getComponentEnabledSetting(new ComponentName(activity, "com.quadato.knittens.DefaultIcon"))
                + " (1 enabled, 2 disabled)");

        // Destroying the activity ends the run and takes the player down with it.
        controller.pause().stop().destroy();
    }

    /** The user's answer to the permission dialog; the platform hands it to onRequestPermissionsResult. */
    private static void userAnswers(KnittensMainActivity activity, int grant) {
        // Takes, and so removes, the recorded permission request intent; a second call would see
        // the next one.
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Only a grant is recorded with the application, so a later Has...Permission check reads
        // the permission as held.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(permissions);
        }
        // The result carries the names and one grant value, the shape the platform turns into
        // onRequestPermissionsResult; with a single value it fits only a one-permission request.
        shadowOf(activity).receiveResult(dialog, android.app.Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
    }
}
