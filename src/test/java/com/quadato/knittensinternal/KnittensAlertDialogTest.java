/*
 * Shows an alert through KnittensAlertDialog, then checks that back does not dismiss it and that
 * the positive button confirms once and closes it.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KnittensAlertDialogTest {
    @Test
    public void onlyTheButtonClosesTheAlertAndConfirms() {
        Robolectric.buildActivity(KnittensMainActivity.class).setup();
        // A one-element array serves as a counter the lambda can change, since a lambda may only
        // capture effectively final locals.
        int[] confirmed = {0};
        KnittensAlertDialog.showAlert("Update", "A new version is out", "OK", () -> confirmed[0]++);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(0, confirmed[0]);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Queued main-thread work runs before the checks, so the callback and the dismissal have
        // both happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());
    }
}
