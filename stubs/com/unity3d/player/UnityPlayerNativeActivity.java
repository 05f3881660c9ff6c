// Stand-in for Unity's native player activity, which can't be had here: like Unity 5's, it is
// the player activity under its older name.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity
{
}
