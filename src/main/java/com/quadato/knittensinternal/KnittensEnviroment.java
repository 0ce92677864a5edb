/*
 * Answers build-flavor questions by loading the BuildConfig class from the current Unity
 * activity's package through reflection and reading its static FLAVOR string. Each is* check is a
 * case-sensitive substring test on that string, and each one logs the flavor it saw.
 */
package com.quadato.knittensinternal;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

public class KnittensEnviroment
{
    public static boolean isQA()
    {
        Log.i("FLAVOR", "isQA" + getBuildConfigFlavor());
        String flavor = getBuildConfigFlavor();
        // Any flavor containing "Qa2" also contains "Qa", so it is excluded here. For example,
        // "googleQa2" gives false from isQA and true from isQA2.
        return flavor.contains("Qa") && !flavor.contains("Qa2");
    }

    public static boolean isQA2()
    {
        Log.i("FLAVOR", "isQA2" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("Qa2");
    }

    public static boolean isUAT()
    {
        Log.i("FLAVOR", "isUAT" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("UAT");
    }

    public static boolean isProd()
    {
        Log.i("FLAVOR", "isProd" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("Prod");
    }

    public static boolean isLQA()
    {
        Log.i("FLAVOR", "isLQA" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("LQA");
    }

    public static boolean isGoogle()
    {
        Log.i("FLAVOR", "isGoogle" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("Google");
    }

    public static boolean isAmazon()
    {
        Log.i("FLAVOR", "isAmazon" + getBuildConfigFlavor());
        return getBuildConfigFlavor().contains("Amazon");
    }

    /**
     * Returns null if the class, the field or access to it fails. The is* methods then call
     * contains on null, which throws a NullPointerException.
     */
    private static String getBuildConfigFlavor()
    {
        String flavor = null;
        try
        {
            // The class name comes from the package name of the current activity's base context,
            // so UnityPlayer.currentActivity must already be set.
            Class<?> buildConfigClass = Class.forName(UnityPlayer.currentActivity.getBaseContext().getPackageName() + ".BuildConfig");

            Field flavorField = buildConfigClass.getField("FLAVOR");

            flavor = (String) flavorField.get(null);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }

        return flavor;
    }
}
