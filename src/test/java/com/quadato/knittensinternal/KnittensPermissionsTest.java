/*
 * Tests the permission helpers against a Robolectric-built main activity. Each test starts a
 * request whose callback appends to answers, then answer() replays the platform's reply into the
 * activity's onRequestPermissionsResult. The tests expect true for a grant and false for a denial
 * or an empty grant array. They expect no call at all when the reply carries another request code.
 * The Has… checks follow the grants held by the shadow application, not the replayed reply.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnittensPermissionsTest {
    private KnittensMainActivity activity;
    /**
     * Answers are appended in call order, so List.of(true) asserts exactly one callback, carrying
     * true.
     */
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(KnittensMainActivity.class).setup().get();
    }

    /** The platform hands the user's answer to the last request to the activity. */
    private void answer(int requestCodeOffset, int... grants) {
        // The helper's own request is read back, so an offset of 1 gives a request code the helper
        // never issued.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode + requestCodeOffset, request.requestedPermissions, grants);
    }

    @Test
    public void requestAnswersWithTheUsersGrant() {
        // Robolectric's permission checks read the shadow application's grants, so granting here
        // is what makes HasReadPhoneStatePermission true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(KnittensPermissions.HasReadPhoneStatePermission());
        assertFalse(KnittensPermissions.HasWriteStoragePermission());
        assertFalse(KnittensPermissions.HasCameraPermission());
        KnittensPermissions.RequestCameraPermission(answers::add);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The grant is written before the reply, because the later HasCameraPermission check reads
        // it from the shadow application and not from the result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(0, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(true), answers);
        assertTrue(KnittensPermissions.HasCameraPermission());
    }

    @Test
    public void resultOfAnotherRequestCodeIsDropped() {
        KnittensPermissions.RequestStoragePermission(answers::add);
        answer(1, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(), answers);
    }

    @Test
    public void denialAnswersFalse() {
        KnittensPermissions.RequestStoragePermission(answers::add);
        answer(0, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(false), answers);
    }

    @Test
    public void emptyResultCountsAsDenied() {
        KnittensPermissions.RequestCameraPermission(answers::add);
        // An empty grant array, which the platform sends when the request is cancelled, must still
        // reach the callback, as false.
        answer(0);
        assertEquals(List.of(false), answers);
    }
}
