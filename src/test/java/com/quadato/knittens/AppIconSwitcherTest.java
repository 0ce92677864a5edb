/*
 * Checks how AppIconSwitcher.SetAppIcon changes the launcher icon by enabling and disabling two
 * component names through the PackageManager. Each test starts a fresh KnittensMainActivity, calls
 * SetAppIcon, then reads back the enabled setting of both components.
 */
package com.quadato.knittens;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.quadato.knittensinternal.KnittensMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIconSwitcherTest {
    private Activity activity;
    private PackageManager packageManager;
    private ComponentName defaultIcon;
    private ComponentName alternativeIcon;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(KnittensMainActivity.class).setup().get();
        packageManager = activity.getPackageManager();
        defaultIcon = new ComponentName(activity, "com.quadato.knittens.DefaultIcon");
        alternativeIcon = new ComponentName(activity, "com.quadato.knittens.AlternativeIcon");
    }

    /**
     * DEFAULT among these constants means the state declared in the manifest, not one set at
     * runtime.
     */
    private void assertStates(int defaultState, int alternativeState) {
        assertEquals(defaultState, packageManager.getComponentEnabledSetting(defaultIcon));
        assertEquals(alternativeState, packageManager.getComponentEnabledSetting(alternativeIcon));
    }

    @Test
    public void namedIconReplacesTheDefault() {
        AppIconSwitcher.SetAppIcon(activity, "AlternativeIcon");
        assertStates(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    @Test
    public void unknownNameBringsTheDefaultBackAndResetsAliases() {
        AppIconSwitcher.SetAppIcon(activity, "AlternativeIcon");
        // An unknown name falls back to the default icon: the default is enabled explicitly, and
        // the alternative goes back to DEFAULT rather than being marked disabled.
        AppIconSwitcher.SetAppIcon(activity, "NoSuchIcon");
        assertStates(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
    }

    @Test
    public void iconAlreadyShownChangesNothing() {
        AppIconSwitcher.SetAppIcon(activity, "AlternativeIcon");
        // The default is re-enabled by hand outside SetAppIcon; if the second call still wrote any
        // state, the default would be disabled again and the assertion would fail.
        packageManager.setComponentEnabledSetting(defaultIcon, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        AppIconSwitcher.SetAppIcon(activity, "AlternativeIcon");
        assertStates(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }
}
