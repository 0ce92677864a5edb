/*
 * Checks the build-flavor predicates of KnittensEnviroment. A plain test build reads as Google and
 * Prod, while an activity that reports a qa2 package reads as QA2 and Amazon but not QA.
 */
package com.quadato.knittensinternal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnittensEnviromentTest {
    @Test
    public void defaultBuildIsGoogleProd() {
        Robolectric.buildActivity(KnittensMainActivity.class).setup();
        assertTrue(KnittensEnviroment.isGoogle());
        assertTrue(KnittensEnviroment.isProd());
        assertFalse(KnittensEnviroment.isAmazon());
        assertFalse(KnittensEnviroment.isQA());
        assertFalse(KnittensEnviroment.isQA2());
        assertFalse(KnittensEnviroment.isUAT());
        assertFalse(KnittensEnviroment.isLQA());
    }

    @Test
    public void qa2BuildIsNotQa() {
        // An app whose package holds the BuildConfig of an AmazonQa2 build.
        UnityPlayer.currentActivity = new Activity() {
            @Override public Context getBaseContext() {
                // The wrapper has a null base, so it answers only getPackageName; any other call
                // on it would reach a null context.
                return new ContextWrapper(null) {
                    @Override public String getPackageName() {
                        return "com.quadato.knittensinternal.qa2";
                    }
                };
            }
        };
        // Nothing else differs from the first test, so these results come from the replaced
        // currentActivity and the package name it reports.
        assertTrue(KnittensEnviroment.isQA2());
        // A qa2 package must not also count as QA.
        assertFalse(KnittensEnviroment.isQA());
        assertTrue(KnittensEnviroment.isAmazon());
    }
}
