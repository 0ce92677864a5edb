/*
 * Saves an image file into the device's photo gallery and opens the system chooser to share an
 * image or a text. Saving first checks the storage permission; if it is missing, it requests it,
 * continues the save only when it is granted, and otherwise reports a permission-denied code.
 * Sharing stores the caller's callback in a static field, installs a result handler on the main
 * activity and starts the chooser with a fixed request code. A later share therefore replaces the
 * callback of an earlier one. When the chooser returns, the handler reports completion on the UI
 * thread.
 */
package com.quadato.knittensinternal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class KnittensSharing {

    /**
     * Result codes passed to KnittensSavePhotoCallback.onComplete.
     */
    public static final int SAVE_PHOTO_RESULT_SUCCESS = 0;
    public static final int SAVE_PHOTO_RESULT_PERMISSION_DENIED = 1;
    public static final int SAVE_PHOTO_RESULT_ERROR = 2;
    /**
     * One code serves both photo and text shares, so a result cannot show which kind of share it
     * belongs to.
     */
    private static int SHARING_REQUEST_CODE = 1771;
    private static KnittensSharingCallback SharingCallback;

    private static void HandleSharingResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARING_REQUEST_CODE) {
            Log.e("Sharing", String.format("resultCode = %d", resultCode));
            // The callback runs on the activity's UI thread, whatever thread delivered the result.
            KnittensMainActivity.currentInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Completion is reported as true for any result with the matching code,
                    // whatever resultCode the chooser returned.
                    if (SharingCallback != null) {
                        SharingCallback.onComplete(true);
                    }
                }
            });
        }
    }

    public static void SavePhotoToAlbum(final String imgUrl, final KnittensSavePhotoCallback callback) {
        if (KnittensPermissions.HasWriteStoragePermission()) {
            SavePhotoToAlbumInternal(imgUrl, callback);
        } else {
            // The permission callback captures imgUrl and the save callback, so the save resumes
            // after the user answers the prompt.
            KnittensPermissions.RequestStoragePermission(new KnittensPermissionsCallback() {
                @Override
                public void onComplete(boolean permitted) {
                    if (permitted) {
                        SavePhotoToAlbumInternal(imgUrl, callback);
                    } else {
                        if (callback != null) {
                            callback.onComplete(SAVE_PHOTO_RESULT_PERMISSION_DENIED);
                        }
                    }
                }
            });
        }
    }

    private static void SavePhotoToAlbumInternal(final String imgUrl, final KnittensSavePhotoCallback callback) {
        try {
            KnittensMainActivity instance = KnittensMainActivity.currentInstance();
            // insertImage copies the image at path imgUrl into the gallery and returns the new
            // item's URI as a string, or null if the insert fails.
            String result = MediaStore.Images.Media.insertImage(instance.getContentResolver(), imgUrl, "Knittens", "Cat Photo");
            // Asks the media scanner to index the source file as well.
            instance.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgUrl))));
            Log.w("Sharing", "Saved image to: " + result);
            // A null or empty URI maps to SAVE_PHOTO_RESULT_ERROR.
            if (result != null && !result.isEmpty()) {
                if (callback != null) {
                    callback.onComplete(SAVE_PHOTO_RESULT_SUCCESS);
                }
            } else {
                if (callback != null) {
                    callback.onComplete(SAVE_PHOTO_RESULT_ERROR);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onComplete(SAVE_PHOTO_RESULT_ERROR);
            }
            Log.e("Sharing", e.getMessage());
        }
    }

    public static void SharePhoto(String filePath, String chooserTitle, KnittensSharingCallback callback) {
        Log.e("Sharing", "SharePhoto");

        KnittensMainActivity instance = KnittensMainActivity.currentInstance();
        instance.sharingResponseHandler = new KnittensSharingResponceHandler() {
            @Override
            public void Handle(int requestCode, int resultCode, Intent data) {
                HandleSharingResult(requestCode, resultCode, data);
            }
        };

        SharingCallback =callback;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri uri =  null;

        Log.w("Sharing", filePath);
        File mediaFile = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context applicationContext = instance.getApplicationContext();
            uri = FileProvider.getUriForFile(applicationContext,
                    applicationContext.getPackageName() + ".fileprovider", mediaFile);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mediaFile);
        }
        Log.w("Sharing", uri.toString());

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The wildcard image type lets any app that accepts images appear in the chooser.
        shareIntent.setType("image/*");
        // The chooser's result comes back with SHARING_REQUEST_CODE, which HandleSharingResult
        // checks.
        instance.startActivityForResult(Intent.createChooser(shareIntent, chooserTitle), SHARING_REQUEST_CODE);
    }

    public static void ShareText(String text, String chooserTitle, KnittensSharingCallback callback) {
        Log.e("Sharing", "ShareText");

        KnittensMainActivity instance = KnittensMainActivity.currentInstance();
        instance.sharingResponseHandler = new KnittensSharingResponceHandler() {
            @Override
            public void Handle(int requestCode, int resultCode, Intent data) {
                HandleSharingResult(requestCode, resultCode, data);
            }
        };

        SharingCallback = callback;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // Same request code and handler as the photo share, so completion is reported the same
        // way.
        instance.startActivityForResult(Intent.createChooser(shareIntent, chooserTitle), SHARING_REQUEST_CODE);
    }
}
