// Stand-in for the Unity engine's interface: a host that hands out its player.
package com.unity3d.player;

public interface IUnityPlayerSupport
{
    UnityPlayerForActivityOrService getUnityPlayerConnection();
}
