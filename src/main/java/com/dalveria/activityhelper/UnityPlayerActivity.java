/*
 * Subclasses the Unity player activity and relays its lifecycle, intent, saved-state,
 * configuration, focus and key callbacks to an Activity_Helper, which invokes the same-named
 * methods by reflection on each proxy object it loaded from the app's meta-data. The helper is
 * built in onCreate, so every other override relies on onCreate having run first. Most overrides
 * let the superclass act before the proxies; onPause and onKeyDown notify the proxies first.
 */
package com.dalveria.activityhelper;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class UnityPlayerActivity 	extends com.unity3d.player.UnityPlayerActivity 
{	
	/**
	 * Created once in onCreate; it keeps the proxy instances that every later callback is
	 * forwarded to.
	 */
	private Activity_Helper helper;

	@Override protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// An exception from building the helper or dispatching proxy onCreate is only logged, so
		// activity creation still completes.
		try
		{
			helper=new Activity_Helper();				
			helper.onCreate(savedInstanceState);
		} 
		catch(Exception e) 
		{
			Log.i("NATIVE","Failed to create proxyHelper: " + e.getMessage());
		}
	}

	@Override protected void onStart() 
	{
		super.onStart();
		helper.invokeZeroParameterMethod("onStart");
	}

	@Override protected void onStop() 
	{
		super.onStop();
		helper.invokeZeroParameterMethod("onStop");
	}

	@Override protected void onRestart() 
	{
		super.onRestart();
		helper.invokeZeroParameterMethod("onRestart");
	}

	/**
	 * There is no dedicated helper method for the back press, so it goes through the generic
	 * zero-argument dispatch by name.
	 */
	@Override public void onBackPressed()
	{
		super.onBackPressed();
		helper.invokeZeroParameterMethod("onBackPressed");
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		helper.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// keep getIntent() returning the most recent intent
		setIntent(intent);
		helper.onNewIntent(intent);
	}

	@Override protected void onDestroy() 
	{
		super.onDestroy();
		helper.invokeZeroParameterMethod("onDestroy");
	}

	@Override public void onPause() 
	{
		// Proxies hear of the pause before the superclass pauses, the reverse of the order used in
		// onResume.
		helper.invokeZeroParameterMethod("onPause");
		super.onPause();
	}

	@Override public void onResume() 
	{
		super.onResume();
		// Proxies receive the inherited player before their onResume runs, so they can use it
		// inside that callback.
		helper.maintainUnityPlayerState(mUnityPlayer);
		helper.invokeZeroParameterMethod("onResume");
	}

	@Override public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		helper.onSaveInstanceState(savedInstanceState);
	}

	@Override public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		helper.onRestoreInstanceState(savedInstanceState);
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		helper.onConfigurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		helper.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Not relayed to proxies; only the superclass handles repeated key events.
	 */
	@Override public boolean onKeyMultiple(int keyCode, int repeatCount,
		KeyEvent event) 
	{
		return super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Proxy return values are discarded; whether the key counts as handled is decided by the
		// superclass alone.
		helper.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		helper.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}
}
