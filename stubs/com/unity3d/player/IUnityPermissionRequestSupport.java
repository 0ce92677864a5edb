// Stand-in for the Unity engine's interface: a host that takes the player's own permission requests.
package com.unity3d.player;

public interface IUnityPermissionRequestSupport
{
    void requestPermissions(PermissionRequest request);
}
