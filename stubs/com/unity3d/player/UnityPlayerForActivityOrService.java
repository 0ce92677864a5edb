// Stand-in for the Unity engine's player, which this repo does not hold: it owns the frame layout
// that the host shows and writes each call that the host forwards to the log (tag "UnityPlayer"), so
// that a run shows it arrived. It renders nothing and runs no game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

public class UnityPlayerForActivityOrService extends UnityPlayer
{
    private static final String TAG = "UnityPlayer";

    public enum MemoryUsage
    {
        Medium,
        High,
        Critical
    }

    private final FrameLayout frameLayout;

    public UnityPlayerForActivityOrService(Context context, IUnityPlayerLifecycleEvents lifecycleEvents)
    {
        if (context instanceof Activity)
        {
            currentActivity = (Activity) context;
        }

        // The player's view takes the input that its host hands it.
        frameLayout = new FrameLayout(context)
        {
            @Override public boolean onKeyDown(int keyCode, KeyEvent event)
            {
                return log("onKeyDown " + keyCode);
            }

            @Override public boolean onKeyUp(int keyCode, KeyEvent event)
            {
                return log("onKeyUp " + keyCode);
            }

            @Override public boolean onTouchEvent(MotionEvent event)
            {
                return log("onTouchEvent " + MotionEvent.actionToString(event.getAction()));
            }

            @Override public boolean onGenericMotionEvent(MotionEvent event)
            {
                return log("onGenericMotionEvent " + MotionEvent.actionToString(event.getAction()));
            }
        };
        frameLayout.setFocusable(true);
        frameLayout.setFocusableInTouchMode(true);
        log("created");
    }

    private static boolean log(String call)
    {
        Log.i(TAG, call);
        return true;
    }

    public FrameLayout getFrameLayout()
    {
        return frameLayout;
    }

    public void onStart()
    {
        log("onStart");
    }

    public void onResume()
    {
        log("onResume");
    }

    public void onPause()
    {
        log("onPause");
    }

    public void onStop()
    {
        log("onStop");
    }

    public void destroy()
    {
        log("destroy");
    }

    public void newIntent(Intent intent)
    {
        log("newIntent " + intent);
    }

    public void onTrimMemory(MemoryUsage usage)
    {
        log("onTrimMemory " + usage);
    }

    public void configurationChanged(Configuration newConfig)
    {
        log("configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus)
    {
        log("windowFocusChanged " + hasFocus);
    }

    /**
     * Unity's player passes the event on to the engine's input; this stub only logs it and always
     * returns true, so the host sees every injected event as handled.
     */
    public boolean injectEvent(InputEvent event)
    {
        return log("injectEvent " + event);
    }

    public void addPermissionRequest(PermissionRequest request)
    {
        log("addPermissionRequest");
    }

    /**
     * The grant results are only logged here, whereas Unity's player hands them back to the
     * pending permission request.
     */
    public void permissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        log("permissionResponse " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
