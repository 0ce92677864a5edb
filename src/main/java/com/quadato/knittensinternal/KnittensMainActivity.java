/*
 * Hosts the Unity player. onCreate creates a UnityPlayerForActivityOrService and makes its frame
 * layout the content view. The activity then forwards lifecycle, focus, configuration, memory,
 * new-intent, permission and input events to the player. It exposes the last constructed instance
 * and a static foreground flag, which the notification receiver reads. Activity results and
 * permission results also go to the sharing and permissions handler fields when other code has set
 * them.
 */
package com.quadato.knittensinternal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.IUnityPermissionRequestSupport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.IUnityPlayerSupport;
import com.unity3d.player.PermissionRequest;
import com.unity3d.player.UnityPlayerForActivityOrService;

public class KnittensMainActivity extends Activity
implements
    IUnityPlayerLifecycleEvents,
    IUnityPermissionRequestSupport,
    IUnityPlayerSupport
{
    private static final String TAG = "KnittensMainActivity";

    /**
     * Set by the constructor and never cleared, so after onDestroy it still refers to the last
     * instance created.
     */
    private static KnittensMainActivity instance;

    /**
     * Logs an error and returns null when no instance has been constructed yet.
     */
    public static KnittensMainActivity currentInstance()
    {
        if (instance == null)
        {
            Log.e(TAG, "KnittensMainActivity - instance is null");
        }

        return instance;
    }

    /**
     * Both handlers are assigned by outside code. While they are null, their results go only to
     * super and to the Unity player.
     */
    public KnittensSharingResponceHandler sharingResponseHandler;
    public KnittensPermissionsHandler permissionsHandler;

    /**
     * Starts false, becomes true after onResume and false after onPause.
     * KnittensLocalNotifications reads it to suppress notifications while the game is visible.
     */
    public static boolean isForeground;
    protected UnityPlayerForActivityOrService mUnityPlayer;

    public KnittensMainActivity()
    {
        Log.i(TAG, "KnittensMainActivity - ctor");
        // Assigned before onCreate runs, so a caller can get the instance while mUnityPlayer is
        // still null.
        instance = this;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        super.onCreate(savedInstanceState);

        Log.i(TAG, "KnittensMainActivity - onCreate");

        // The activity is passed twice: once as the host context and once as the
        // IUnityPlayerLifecycleEvents listener that receives the unload and quit callbacks.
        mUnityPlayer = new UnityPlayerForActivityOrService(this,this);
        setContentView(mUnityPlayer.getFrameLayout());
        // Focus goes to the player's layout so that key input reaches Unity.
        mUnityPlayer.getFrameLayout().requestFocus();
    }

    @Override
    public UnityPlayerForActivityOrService getUnityPlayerConnection()
    {
        return this.mUnityPlayer;
    }

    @Override
    public void onUnityPlayerQuitted()
    {

    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // When Unity unloads, the task is sent to the background instead of finishing the
        // activity.
        moveTaskToBack(true);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i(TAG, "KnittensMainActivity - onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        if(sharingResponseHandler != null)
        {
            sharingResponseHandler.Handle(requestCode, resultCode, data);
        }
    }

    @Override protected void onDestroy()
    {
        Log.i(TAG, "KnittensMainActivity - onDestroy");

        if(mUnityPlayer != null)
        {
            mUnityPlayer.destroy();
        }

        super.onDestroy();
    }

    @Override protected void onPause()
    {
        Log.i(TAG, "KnittensMainActivity - onPause");

        super.onPause();

        if(mUnityPlayer != null)
        {
            mUnityPlayer.onPause();
        }
        // The flag is cleared only after the player has been paused.
        isForeground = false;
    }

    @Override public void onResume()
    {
        Log.i(TAG, "KnittensMainActivity - onResume");

        super.onResume();

        if(mUnityPlayer != null)
        {
            mUnityPlayer.onResume();
        }
        isForeground = true;
    }

    @Override public void onLowMemory()
    {
        Log.i(TAG, "KnittensMainActivity - onLowMemory");

        super.onLowMemory();

        if(mUnityPlayer != null)
        {
            mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
        }
    }

    @Override public void onTrimMemory(int level)
    {
        Log.i(TAG, "KnittensMainActivity - onTrimMemory");

        super.onTrimMemory(level);

        // Levels other than the three running ones, such as UI_HIDDEN or BACKGROUND, are not
        // forwarded. This method does not check mUnityPlayer for null.
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Medium);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.High);
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                mUnityPlayer.onTrimMemory(UnityPlayerForActivityOrService.MemoryUsage.Critical);
                break;
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        Log.i(TAG, "KnittensMainActivity - onConfigurationChanged");

        super.onConfigurationChanged(newConfig);

        if(mUnityPlayer != null)
        {
            mUnityPlayer.configurationChanged(newConfig);
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.i(TAG, "KnittensMainActivity - onWindowFocusChanged");

        super.onWindowFocusChanged(hasFocus);

        if(mUnityPlayer != null)
        {
            mUnityPlayer.windowFocusChanged(hasFocus);
        }
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        Log.i(TAG, "KnittensMainActivity - dispatchKeyEvent");

        // Only ACTION_MULTIPLE events are injected here. Down and up events go through super to
        // onKeyDown and onKeyUp, which pass them to the player's layout.
        if (mUnityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE)
        {
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * This overload takes Unity's PermissionRequest for IUnityPermissionRequestSupport and queues
     * it on the player. It is separate from Activity.requestPermissions(String[], int).
     */
    public void requestPermissions(PermissionRequest request)
    {
        mUnityPlayer.addPermissionRequest(request);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key, touch and generic motion events are handed straight to the player's layout, and its
        // result is returned as the handled flag.
        return mUnityPlayer.getFrameLayout().onKeyUp(keyCode, event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.getFrameLayout().onKeyDown(keyCode, event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.getFrameLayout().onTouchEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.getFrameLayout().onGenericMotionEvent(event);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Log.i(TAG, "KnittensMainActivity - onRequestPermissionsResult");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Unity receives the permission results first, then the custom handler gets the same
        // arrays.
        if(mUnityPlayer != null)
        {
            mUnityPlayer.permissionResponse(this, requestCode, permissions, grantResults);
        }

        if(permissionsHandler != null)
        {
            permissionsHandler.Handle(requestCode, permissions, grantResults);
        }
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        Log.i(TAG, "KnittensMainActivity - onNewIntent");

        if(mUnityPlayer != null)
        {
            mUnityPlayer.newIntent(intent);
        }
    }

    @Override protected void onStart()
    {
        super.onStart();

        Log.i(TAG, "KnittensMainActivity - onStart");

        if(mUnityPlayer != null)
        {
            mUnityPlayer.onStart();
        }
    }

    @Override protected void onStop()
    {
        super.onStop();

        Log.i(TAG, "KnittensMainActivity - onStop");

        if(mUnityPlayer != null)
        {
            mUnityPlayer.onStop();
        }
    }
}
