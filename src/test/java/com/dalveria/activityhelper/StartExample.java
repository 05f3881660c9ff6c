package com.dalveria.activityhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalveria.androidvideoplayerbasic.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The start: Robolectric, the Android host, launches the manifest's launcher activity, then this
// does what a Unity script does. Not a test: run it with mvn test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test public void start() throws Exception
	{
		// Sends the log to the console, so the run shows each call that reached Unity.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		// Taken from the manifest's launcher entry, so this starts whichever activity is declared
		// there.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

		// Set before playing, because the done message goes to this object.
		CallActivity.getInstance().setObjectName("VideoPlayer");
		CallActivity.getInstance().playVideoWithButton("intro", 40, 40);
	}
}
