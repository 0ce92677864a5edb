/*
 * Checks that KnittensMainActivity uses the player's frame layout as its content and forwards
 * lifecycle, input, configuration, memory, intent and permission events to the player. The player
 * logs each call under the UnityPlayer tag, and the tests read those log lines back to see what
 * arrived. isForeground is checked against resume and pause, and trim levels are checked against
 * the player's three memory levels.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class KnittensMainActivityTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own
     * controller.
     */
    private final ActivityController<KnittensMainActivity> controller = Robolectric.buildActivity(KnittensMainActivity.class);

    /** What reached the player, as its stand-in logs it. */
    private static List<String> playerCalls() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void assertPlayerGot(String... calls) {
        for (String call : calls) {
            // Prefix matching lets an expected call ignore trailing detail such as the full intent
            // text; the order of the calls is not checked.
            assertTrue(call + " in " + playerCalls(), playerCalls().stream().anyMatch(got -> got.startsWith(call)));
        }
    }

    @Test
    public void hostsThePlayerAndHandsItEveryEvent() {
        KnittensMainActivity activity = controller.setup().get();
        assertSame(activity.getUnityPlayerConnection().getFrameLayout(),
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // ACTION_MULTIPLE with a repeat count of 3 reaches the player as injectEvent, not as key
        // down or key up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        activity.onWindowFocusChanged(false);
        activity.onConfigurationChanged(new Configuration());
        // onLowMemory reaches the player as onTrimMemory Critical.
        activity.onLowMemory();
        controller.newIntent(new Intent("tapped"));
        // The player's permission request arrives as addPermissionRequest, and request code 7
        // comes back as permissionResponse with its names and results.
        activity.requestPermissions(new PermissionRequest());
        activity.onRequestPermissionsResult(7, new String[] {"p"}, new int[] {0});
        controller.pause().stop().destroy();
        // Key code 29 is KEYCODE_A.
        assertPlayerGot("onStart", "onResume", "onKeyDown 29", "onKeyUp 29", "injectEvent", "onTouchEvent ACTION_DOWN",
                "onGenericMotionEvent ACTION_HOVER_MOVE", "windowFocusChanged false", "configurationChanged",
                "onTrimMemory Critical", "newIntent Intent { act=tapped", "addPermissionRequest", "permissionResponse 7 [p] [0]",
                "onPause", "onStop", "destroy");

        // When the player unloads, the activity moves its task to the back.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void isForegroundFollowsResumeAndPause() {
        controller.setup();
        assertTrue(KnittensMainActivity.isForeground);
        controller.pause();
        assertFalse(KnittensMainActivity.isForeground);
        controller.resume();
        assertTrue(KnittensMainActivity.isForeground);
    }

    @Test
    public void onlyTheRunningTrimLevelsReachThePlayer() {
        KnittensMainActivity activity = controller.setup().get();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        // UI_HIDDEN and BACKGROUND are dropped, while RUNNING_MODERATE, RUNNING_LOW and
        // RUNNING_CRITICAL arrive as Medium, High and Critical, in the order they were called.
        assertEquals(List.of("onTrimMemory Medium", "onTrimMemory High", "onTrimMemory Critical"),
                playerCalls().stream().filter(call -> call.startsWith("onTrimMemory")).collect(Collectors.toList()));
    }
}
