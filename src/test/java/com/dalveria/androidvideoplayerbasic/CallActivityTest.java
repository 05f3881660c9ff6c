/*
 * Robolectric tests for CallActivity's video playback over a Unity player, under both player
 * activities. Each test sets up an activity, clears the log, and plays the video as a Unity script
 * would. It then checks views, visibility, and the calls logged under "Unity" by the UnityPlayer
 * stub. The tests cover completion, the skip button, and pausing or pressing back during playback.
 */
package com.dalveria.androidvideoplayerbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalveria.activityhelper.UnityPlayerActivity;
import com.dalveria.activityhelper.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest
{
	// what reached Unity
	static List<String> unityLog()
	{
		List<String> calls = new ArrayList<String>();
		// The UnityPlayer stub logs pause, resume and UnitySendMessage under this tag, so the list
		// records what reached Unity, in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			calls.add(item.msg);
		return calls;
	}

	// what a Unity script does once the activity runs: name its object, then start the video
	static CallActivity play(boolean withButton)
	{
		// This only works after an activity has been set up, since each test launches one first.
		CallActivity video = CallActivity.getInstance();
		video.setObjectName("Player");
		if (withButton)
			video.playVideoWithButton("intro", 30, 40);
		else
			video.playVideo("intro");
		return video;
	}

	@Test public void videoPlaysOverUnityUntilDone()
	{
		for (Class<? extends Activity> activityClass : Arrays.asList(UnityPlayerNativeActivity.class, UnityPlayerActivity.class))
		{
			Activity activity = Robolectric.setupActivity(activityClass);
			// Clears the "resume" logged during the launch, so only calls made from playback
			// onward count.
			ShadowLog.clear();
			CallActivity video = play(false);

			assertSame(activity, video.mUnityPlayer.getContext());
			// The video view must hang in this activity's window, not in a detached tree.
			assertSame(activity.getWindow().getDecorView(), video.vv.getRootView());
			assertTrue(video.vv.isPlaying());
			int raw = activity.getResources().getIdentifier("intro", "raw", activity.getPackageName());
			// The expected URI is built from the package name and the numeric id of the raw
			// resource "intro".
			assertEquals("android.resource://" + activity.getPackageName() + "/" + raw, shadowOf(video.vv).getVideoURIString());
			assertEquals(View.INVISIBLE, video.mUnityPlayer.getVisibility());
			// While the video plays, Unity is hidden and has been paused once.
			assertEquals(Arrays.asList("pause"), unityLog());

			// Fires completion directly; the listener is passed null as the media player.
			shadowOf(video.vv).getOnCompletionListener().onCompletion(null);
			assertEquals(View.VISIBLE, video.mUnityPlayer.getVisibility());
			// On completion Unity is resumed and object "Player" receives VideoDonePlaying with
			// "Done".
			assertEquals(Arrays.asList("pause", "resume", "UnitySendMessage(Player, VideoDonePlaying, Done)"), unityLog());
		}
	}

	@Test public void skipButtonStandsAtItsMarginsAndSkips()
	{
		Activity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
		ShadowLog.clear();
		CallActivity video = play(true);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.skipbtn.getLayoutParams();
		assertEquals(30, params.leftMargin);
		assertEquals(40, params.topMargin);
		int art = activity.getResources().getIdentifier("theskipbutton2x", "drawable", activity.getPackageName());
		// Confirms the drawable exists, so the next check cannot pass with two zero ids.
		assertNotEquals(0, art);
		assertEquals(art, shadowOf(video.skipbtn.getBackground()).getCreatedFromResId());
		// The skip button must sit in the same layout as the video so it shows above it.
		assertSame(video.vv.getParent(), video.skipbtn.getParent());

		video.skipbtn.performClick();
		assertEquals(View.GONE, video.vv.getVisibility());
		assertEquals(View.GONE, video.skipbtn.getVisibility());
		assertEquals(View.VISIBLE, video.mUnityPlayer.getVisibility());
		assertEquals(Arrays.asList("pause", "resume", "UnitySendMessage(Player, VideoDonePlaying, Skip)"), unityLog());
	}

	@Test public void pauseMinimizesAndBackKeySkips()
	{
		ActivityController<? extends Activity> controller = null;
		CallActivity video = null;
		for (Class<? extends Activity> activityClass : Arrays.asList(UnityPlayerActivity.class, UnityPlayerNativeActivity.class))
		{
			controller = Robolectric.buildActivity(activityClass).setup();
			ShadowLog.clear();
			video = play(false);
			// Pausing mid-video minimizes it. The entries expected are the playback pause, then
			// resume and "Minimize", then the activity's own pause of Unity.
			controller.pause();
			assertEquals(View.GONE, video.vv.getVisibility());
			assertEquals(View.VISIBLE, video.mUnityPlayer.getVisibility());
			// the activity leaves Unity paused behind it
			assertEquals(Arrays.asList("pause", "resume", "UnitySendMessage(Player, VideoDonePlaying, Minimize)", "pause"), unityLog());
		}

		// Resumes the last controller from the loop, which drives the native activity.
		controller.resume();
		ShadowLog.clear();
		play(false);
		// A back key during playback is expected to skip the video, sending "Skip".
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, video.vv.getVisibility());
		assertEquals(Arrays.asList("pause", "resume", "UnitySendMessage(Player, VideoDonePlaying, Skip)"), unityLog());
	}
}
