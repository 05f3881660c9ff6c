/*
 * Robolectric tests for the activity proxy mechanism. registerProxy names a class in the
 * application's meta-data, then a Unity player activity is launched. One test checks that an
 * unknown proxy name is only logged and that CallActivity is still found. The other tests drive
 * either activity through a full life with drive and compare what RecordingProxy recorded against
 * the sequence that life builds.
 */
package com.dalveria.activityhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalveria.androidvideoplayerbasic.CallActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityHelperTest
{
	// a proxy of the test's own: records each callback that reaches it
	public static class RecordingProxy
	{
		/**
		 * Static so the test can read the record without holding the proxy instance; drive clears
		 * it before each run.
		 */
		static List<String> calls = new ArrayList<String>();

		/**
		 * Records whether the object handed over is this proxy itself, so the expected entry is
		 * "setInstance true".
		 */
		public void setInstance(Object o) { calls.add("setInstance " + (o == this)); }
		/**
		 * Reads the "state" key that drive puts in the creation bundle, giving "onCreate created".
		 */
		public void onCreate(Bundle b) { calls.add("onCreate " + b.getString("state")); }
		public void onStart() { calls.add("onStart"); }
		public void onStop() { calls.add("onStop"); }
		public void onRestart() { calls.add("onRestart"); }
		public void onPause() { calls.add("onPause"); }
		public void onResume() { calls.add("onResume"); }
		public void onDestroy() { calls.add("onDestroy"); }
		public void onBackPressed() { calls.add("onBackPressed"); }
		public void onNewIntent(Intent i) { calls.add("onNewIntent " + i.getAction()); }
		public void onActivityResult(int request, int result, Intent data) { calls.add("onActivityResult " + request + " " + result + " " + data.getAction()); }
		/**
		 * Writes a marker into the saved bundle so that onRestoreInstanceState, reading it back as
		 * "saved", proves the same bundle went from save to restore.
		 */
		public void onSaveInstanceState(Bundle b) { b.putString("proxy", "saved"); calls.add("onSaveInstanceState"); }
		public void onRestoreInstanceState(Bundle b) { calls.add("onRestoreInstanceState " + b.getString("proxy")); }
		public void onConfigurationChanged(Configuration c) { calls.add("onConfigurationChanged " + c.orientation); }
		public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged " + hasFocus); }
		public void onKeyDown(int keyCode, KeyEvent e) { calls.add("onKeyDown " + keyCode + " " + e.getAction()); }
		public void onKeyUp(int keyCode, KeyEvent e) { calls.add("onKeyUp " + keyCode + " " + e.getAction()); }
		/**
		 * The UnityPlayer stub sets currentActivity in its constructor, so "true" means the player
		 * handed over belongs to the activity that last built one.
		 */
		public void maintainUnityPlayerState(UnityPlayer p) { calls.add("maintainUnityPlayerState " + (p.getContext() == UnityPlayer.currentActivity)); }
	}

	/**
	 * Adds className as a meta-data key with Activity_Helper.metaDataValue as its value, through
	 * Robolectric's shadow of the package manager.
	 */
	static void registerProxy(String className)
	{
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.getInternalMutablePackageInfo(pkg).applicationInfo.metaData
			.putString(className, Activity_Helper.metaDataValue);
	}

	@Test public void launcherFindsCallActivityAndSkipsMissingProxy()
	{
		// The name has no class behind it; the launch must still succeed and only log "no proxy
		// class found".
		registerProxy("com.dalveria.missing.NoSuchProxy");
		// Cleared so that assertNotNull proves the launch itself set the instance.
		CallActivity.instance = null;

		Robolectric.setupActivity(UnityPlayerActivity.class);

		assertNotNull(CallActivity.instance);
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NATIVE"))
			logs.add(item.msg);
		assertTrue(logs.contains("no proxy class found for com.dalveria.missing.NoSuchProxy"));
		assertTrue(logs.contains("found Activity proxy class: class com.dalveria.androidvideoplayerbasic.CallActivity"));
	}

	// drives the activity through its life; back is its back key or onBackPressed
	static List<String> drive(Class<? extends Activity> activityClass, boolean backKey)
	{
		registerProxy(RecordingProxy.class.getName());
		RecordingProxy.calls.clear();
		Bundle state = new Bundle();
		state.putString("state", "created");
		// The order of this chain fixes the order of the first entries in life: create, start,
		// resume, window focus, then the new intent.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass)
			.create(state).start().resume().visible().windowFocusChanged(true).newIntent(new Intent("NEW"));
		Activity activity = controller.get();
		Intent request = new Intent("REQUEST");
		activity.startActivityForResult(request, 7);
		// Request code 7 and RESULT_OK (-1) become the entry "onActivityResult 7 -1 RESULT".
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("RESULT"));
		Bundle saved = new Bundle();
		// Saves into and restores from the same bundle, which carries the proxy's "saved" marker.
		controller.saveInstanceState(saved).restoreInstanceState(saved);
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		// ORIENTATION_LANDSCAPE is 2, hence "onConfigurationChanged 2".
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(config);
		// KEYCODE_A is 29, and ACTION_DOWN and ACTION_UP are 0 and 1, giving "onKeyDown 29 0" and
		// "onKeyUp 29 1".
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		// KEYCODE_BACK is 4. For the native activity the proxy is expected to see "onKeyDown 4 0"
		// followed by "onBackPressed".
		if (backKey)
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else
			activity.onBackPressed();
		// restart runs start again, so life expects "onRestart" followed by a second "onStart".
		controller.pause().stop().restart().destroy();
		// Returns the shared static list itself, so a later drive clears it.
		return RecordingProxy.calls;
	}

	// what the proxy gets from drive(), with the activity's back in its place
	static List<String> life(String... back)
	{
		// Within this sequence, maintainUnityPlayerState is expected between onStart and onResume.
		List<String> calls = new ArrayList<String>(Arrays.asList("setInstance true", "onCreate created", "onStart",
			"maintainUnityPlayerState true", "onResume", "onWindowFocusChanged true", "onNewIntent NEW",
			"onActivityResult 7 -1 RESULT", "onSaveInstanceState", "onRestoreInstanceState saved",
			"onConfigurationChanged 2", "onKeyDown 29 0", "onKeyUp 29 1"));
		calls.addAll(Arrays.asList(back));
		calls.addAll(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onDestroy"));
		return calls;
	}

	@Test public void launcherHandsItsLifeToProxies()
	{
		// The plain launcher is driven through onBackPressed, so exactly one back entry is
		// expected.
		assertEquals(life("onBackPressed"), drive(UnityPlayerActivity.class, false));
	}

	@Test public void nativeActivityHandsItsLifeToProxies()
	{
		// The back key is expected to reach the proxy as the key itself and then as a back press.
		assertEquals(life("onKeyDown 4 0", "onBackPressed"), drive(UnityPlayerNativeActivity.class, true));
	}
}
