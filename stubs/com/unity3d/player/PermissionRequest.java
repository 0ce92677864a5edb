// Stand-in for the Unity engine's permission request, which the player hands to its host; the project
// only passes it on, so it holds nothing.
package com.unity3d.player;

public class PermissionRequest
{
}
