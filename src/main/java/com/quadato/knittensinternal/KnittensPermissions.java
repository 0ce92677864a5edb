/*
 * Checks and requests Android runtime permissions for the activity Unity is running, and reports
 * the outcome of a request through a single boolean callback. Each request method stores the
 * caller's callback and the expected request code in static fields, installs a handler on the main
 * activity that forwards results to HandleRequestPermissionsResult, and then asks the system.
 * Because that state is shared, starting a new request replaces the callback of any request still
 * waiting for an answer. The Has methods only query the current status and change no state.
 */
package com.quadato.knittensinternal;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class KnittensPermissions {
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1101;
    private static final int PHONE_STATE_PERMISSION_REQUEST_CODE = 1102;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1103;

    /**
     * Request code of the latest request; results that carry any other code are ignored.
     */
    private static int CurrentRequestCode;
    /**
     * Callback of the latest request, overwritten by each Request call.
     */
    private  static KnittensPermissionsCallback Callback;

    public static void HandleRequestPermissionsResult(int requestCode,
                                                      String permissions[], int[] grantResults)
    {
        // A result whose code differs from the latest request's code invokes no callback at all.
        if (requestCode == CurrentRequestCode) {
            // Only the first grant result is read, because each request here asks for one
            // permission; an empty array counts as denied.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Callback != null) {
                    Callback.onComplete(true);
                }
            } else {
                if (Callback != null) {
                    Callback.onComplete(false);
                }
            }
        }
    }

    public static boolean HasCameraPermission() {
        // Checks against UnityPlayer.currentActivity, so that activity must exist when this is
        // called.
        int status = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.CAMERA);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean HasReadPhoneStatePermission() {
        int status = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.READ_PHONE_STATE);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean HasWriteStoragePermission() {
        int status = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static void RequestCameraPermission(KnittensPermissionsCallback callback) {
        // The code and callback are stored before the request is made, so the result finds them
        // whenever it arrives.
        Callback = callback;
        CurrentRequestCode = CAMERA_PERMISSION_REQUEST_CODE;

        KnittensMainActivity kittensActivity =  KnittensMainActivity.currentInstance();
        // Replaces any earlier handler on the activity; the handler forwards every result, and the
        // request code check filters them.
        kittensActivity.permissionsHandler = new KnittensPermissionsHandler() {
            @Override
            public void Handle(int requestCode,
                                                              String permissions[], int[] grantResults) {
                KnittensPermissions.HandleRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };

        ActivityCompat.requestPermissions(kittensActivity,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_REQUEST_CODE);
    }

    public static void RequestStoragePermission(KnittensPermissionsCallback callback) {
        // Same flow as the camera request, with the storage request code and the write-storage
        // permission.
        Callback = callback;
        CurrentRequestCode = STORAGE_PERMISSION_REQUEST_CODE;

        KnittensMainActivity kittensActivity =  KnittensMainActivity.currentInstance();
        kittensActivity.permissionsHandler = new KnittensPermissionsHandler() {
            @Override
            public void Handle(int requestCode,
                                                              String permissions[], int[] grantResults) {
                KnittensPermissions.HandleRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        };

        ActivityCompat.requestPermissions(kittensActivity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST_CODE);
    }
}
