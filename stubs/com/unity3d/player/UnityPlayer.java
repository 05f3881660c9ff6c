// Stand-in for Unity's engine view, which can't be had here: only the members that the plug-in
// calls. Each call is logged under "Unity", so a run shows what reached Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	private static final String TAG = "Unity";

	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
	}

	/**
	 * This stub only logs; Unity's pause also halts the player.
	 */
	public void pause()
	{
		Log.d(TAG, "pause");
	}

	public void resume()
	{
		Log.d(TAG, "resume");
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.d(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
	}
}
