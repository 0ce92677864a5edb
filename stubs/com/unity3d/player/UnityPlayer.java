// Stand-in for the Unity engine's player, which this repo does not hold: only what the project calls.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
    /** The activity that hosts the player; the plugin's static calls run against it. */
    public static Activity currentActivity;
}
