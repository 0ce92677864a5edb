/*
 * Checks that sharing a photo or text opens a system chooser for a result, and that the completion
 * callback fires once the chooser returns, whatever its result code. chooseAndReturn takes the
 * started chooser and asserts that nothing has completed yet. It then feeds a result back to the
 * activity and hands out the wrapped ACTION_SEND for inspection. The photo test reads the shared
 * bytes back through the content URI. A result under an unrelated request code must leave the
 * callback uncalled.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnittensSharingTest {
    private KnittensMainActivity activity;
    private final List<Boolean> completions = new ArrayList<>();

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(KnittensMainActivity.class).setup().get();
    }

    /** The ACTION_SEND that the chooser offers; the chooser then returns with resultCode. */
    private Intent chooseAndReturn(int resultCode) {
        // getNextStartedActivityForResult removes the recorded start it returns, so each share is
        // expected to start exactly one chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(List.of(), completions);
        // receiveResult answers with the request code the chooser was started under, which is the
        // code the share listens for.
        shadowOf(activity).receiveResult(chooser, resultCode, null);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void sharedPhotoIsReadableThroughItsContentUri() throws Exception {
        File photo = new File(activity.getCacheDir(), "cat.png");
        Files.write(photo.toPath(), "meow".getBytes(StandardCharsets.UTF_8));
        KnittensSharing.SharePhoto(photo.getPath(), "Share", completions::add);
        Intent send = chooseAndReturn(Activity.RESULT_OK);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read grant flag, the receiving app could not open the content URI it is
        // handed.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The expected URI is the provider authority followed by the absolute path of cat.png, as
        // getUriForFile builds it.
        assertEquals("content://com.quadato.knittens.fileprovider" + photo.getAbsolutePath(), uri.toString());
        // Opening the URI through the content resolver goes through the provider's openFile,
        // proving the bytes written above are served back.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals("meow", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(List.of(true), completions);
    }

    @Test
    public void sharedTextCompletesWhenTheChooserReturns() {
        KnittensSharing.ShareText("Look at my kittens", "Share", completions::add);
        // A cancelled chooser still completes with true, so the callback reports that sharing
        // ended, not that it succeeded.
        Intent send = chooseAndReturn(Activity.RESULT_CANCELED);
        assertEquals("text/plain", send.getType());
        assertEquals("Look at my kittens", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of(true), completions);
    }

    @Test
    public void resultOfAnotherRequestCallsNothingBack() {
        KnittensSharing.ShareText("Look at my kittens", "Share", completions::add);
        // 42 is simply a request code the share did not use; the callback must ignore it.
        shadowOf(activity).callOnActivityResult(42, Activity.RESULT_OK, null);
        assertEquals(List.of(), completions);
    }
}
