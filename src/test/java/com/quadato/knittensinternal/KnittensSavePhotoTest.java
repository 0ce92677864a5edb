/*
 * Checks that saving a photo to the album waits on the storage permission and then reports exactly
 * one result code through its callback. Setup writes a real 4×4 PNG into the cache directory.
 * answer() replays the user's storage reply and, on a grant, also grants storage on the shadow
 * application. A grant is expected to insert an image row and report success. A denial is expected
 * to report permission denied. A missing file, with storage already granted, is expected to report
 * an error at once.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KnittensSavePhotoTest {
    private KnittensMainActivity activity;
    private File photo;
    /**
     * Holds each result code in arrival order, so a one-element list proves the save reported
     * exactly once.
     */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void startGameWithAPhoto() throws Exception {
        activity = Robolectric.buildActivity(KnittensMainActivity.class).setup().get();
        photo = new File(activity.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The user answers the storage permission request. */
    private void answer(int grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The pending request must be for storage; this catches a save that asks for the wrong
        // permission before its reply is replayed.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Only a grant is written to the shadow application, so any later permission check
            // sees exactly what the user chose.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant});
    }

    @Test
    public void savesToMediaStoreOnceStorageIsGranted() {
        KnittensSharing.SavePhotoToAlbum(photo.getPath(), results::add);
        // An empty list here proves the save is held until the permission reply arrives instead of
        // running or failing at once.
        assertEquals(List.of(), results);
        answer(PackageManager.PERMISSION_GRANTED);

        assertEquals(List.of(KnittensSharing.SAVE_PHOTO_RESULT_SUCCESS), results);
        // The first recorded insert is the album entry; its display name is expected to be the
        // fixed "Knittens", not the file name cat.png.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("Knittens", insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void refusedStorageGivesPermissionDenied() {
        KnittensSharing.SavePhotoToAlbum(photo.getPath(), results::add);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(KnittensSharing.SAVE_PHOTO_RESULT_PERMISSION_DENIED), results);
    }

    @Test
    public void missingFileGivesError() {
        // With storage granted up front, no reply is replayed, so the missing file alone has to
        // produce the error result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        KnittensSharing.SavePhotoToAlbum(new File(activity.getCacheDir(), "none.png").getPath(), results::add);
        assertEquals(List.of(KnittensSharing.SAVE_PHOTO_RESULT_ERROR), results);
    }
}
