/*
 * Switches the app's launcher icon by choosing which activity component is enabled. SetAppIcon
 * lists every activity, including disabled ones, and reads each one's "alternative-app-icon"
 * metadata: the entry valued "DefaultIcon" is the default, and every other tagged entry is an
 * alias, with the alias whose value equals iconName becoming the target. It enables the target, or
 * the default when no alias matches, and checks that the change took hold. Only then does it reset
 * the other aliases and, when an alias was picked, disable the default. Every failure is logged,
 * and no exception leaves the method.
 */
package com.quadato.knittens;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppIconSwitcher {

    private static final String TAG = "AppIconSwitcher";

    public static void SetAppIcon(Activity activity, String iconName) {
        try {
            PackageManager pm = activity.getPackageManager();
            // GET_META_DATA fills ActivityInfo.metaData for the tag lookup, and
            // MATCH_DISABLED_COMPONENTS keeps aliases that are switched off right now in the list,
            // so they can still be found and enabled.
            PackageInfo packageInfo = pm.getPackageInfo(
                    activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA | PackageManager.MATCH_DISABLED_COMPONENTS
            );

            List<ActivityInfo> aliasActivities = new ArrayList<>();
            ActivityInfo defaultActivity = null;
            ActivityInfo targetActivity = null;

            // An untagged activity, or one with an empty tag, is skipped. If two entries carry the
            // same tag, the later one in the array replaces the earlier for both the default and
            // the target.
            for (ActivityInfo activityInfo : packageInfo.activities) {
                String icon = getMetaDataValue(activityInfo, "alternative-app-icon");
                Log.i(TAG, "Activity: " + activityInfo.name);
                if (icon == null || icon.isEmpty()) {
                    continue;
                }

                Log.i(TAG, "AppIcon: " + icon);
                // Passing "DefaultIcon" as iconName never sets a target, because this branch runs
                // first, so the call falls through to re-enabling the default.
                if (icon.equals("DefaultIcon")) {
                    defaultActivity = activityInfo;
                    Log.i(TAG, "defaultActivity: " + activityInfo.name);
                } else {
                    aliasActivities.add(activityInfo);
                    Log.i(TAG, "aliasActivity: " + activityInfo.name);
                    if (icon.equals(iconName)) {
                        targetActivity = activityInfo;
                    }
                }
            }

            if (defaultActivity == null) {
                Log.e(TAG, "DefaultActivity not found. Aborting icon switch.");
                return;
            }

            // This early exit fires only when the target is explicitly ENABLED. An alias that the
            // manifest enables but that was never set at runtime reads as DEFAULT, so it is
            // enabled again here.
            if (targetActivity != null && isComponentEnabled(activity, targetActivity.name)) {
                Log.i(TAG, "Selected icon is already active. No changes applied.");
                return;
            }

            if (targetActivity != null) {
                Log.i(TAG, "Enabling selected icon: " + targetActivity.name);
                pm.setComponentEnabledSetting(new ComponentName(activity, targetActivity.name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                // The state is read back after the write. If the component is not ENABLED, the
                // method stops before touching the other components, so the old icon stays
                // visible.
                if (!isComponentEnabled(activity, targetActivity.name)) {
                    Log.i(TAG, "Selected icon can't be activated");
                    return;
                }
            } else {
                Log.i(TAG, "Enabling default icon: " + defaultActivity.name);
                pm.setComponentEnabledSetting(new ComponentName(activity, defaultActivity.name), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                if (!isComponentEnabled(activity, defaultActivity.name)) {
                    Log.i(TAG, "Default icon can't be activated");
                    return;
                }
            }

            for (ActivityInfo alias : aliasActivities) {
                // Identity comparison works because the target was taken from this same list.
                if (targetActivity == alias) continue;
                Log.i(TAG, "Disabling alias: " + alias.name);
                // Aliases go back to their manifest state (DEFAULT), not to DISABLED.
                pm.setComponentEnabledSetting(new ComponentName(activity, alias.name), PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
            }

            // The default is disabled only when an alias replaced it. In the fallback path it
            // remains enabled.
            if (targetActivity != null) {
                Log.i(TAG, "Disabling default icon: " + defaultActivity.name);
                pm.setComponentEnabledSetting(new ComponentName(activity, defaultActivity.name), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error switching app icon", e);
        }
    }

    /**
     * Returns true only for an explicit runtime ENABLED state. DEFAULT counts as false, even when
     * the manifest enables the component.
     */
    private static boolean isComponentEnabled(Activity activity, String componentName) {
        PackageManager pm = activity.getPackageManager();
        ComponentName cn = new ComponentName(activity, componentName);
        int state = pm.getComponentEnabledSetting(cn);
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Returns null when the activity has no metadata bundle or no entry for the key. Any exception
     * from the lookup is swallowed and also yields null.
     */
    private static String getMetaDataValue(ActivityInfo activityInfo, String key) {
        try {
            if (activityInfo.metaData != null) {
                return activityInfo.metaData.getString(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for this class in this package and reports whether
     * the package manager resolves it. Errors are logged and give false.
     */
    private static boolean isLauncherActivity(Activity activity, ActivityInfo activityInfo) {
        PackageManager pm = activity.getPackageManager();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(activity.getPackageName(), activityInfo.name);
            return !pm.queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception e) {
            Log.e(TAG, "Error checking launcher activity", e);
        }
        return false;
    }
}
