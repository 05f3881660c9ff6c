package com.dalveria.activityhelper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Forwards Activity callbacks by reflection to every proxy class named in the manifest meta-data.
 * A proxy receives a callback only if it declares a public method with exactly that name and those
 * parameter types.
 */
public class Activity_Helper
{
	// ------------------------------------------------------------------------
	// MEMBERS
	// ------------------------------------------------------------------------	
	protected static final String TAG = "NATIVE";

	// A meta-data entry whose value matches this constant names an
	// UnityPlayerActivity proxy class in its key
	public static final String metaDataValue = "Activity_Helper";

	// if proxies were found they will be stored in this list
	private List _proxyClasses,classInstances;

	/**
	 * Shared cursor into classInstances while iterating _proxyClasses. The two lists are parallel,
	 * so entry i of one is the instance of entry i of the other. Every dispatch method resets it,
	 * so dispatches must not nest.
	 */
	int i=-1;

	// Function to be called from onCreate. It will search for the metadata values
	// and call the attached classes functions
	// Locates proxy classes for Activity callback
	protected void onCreate(Bundle savedInstanceState)
	{		
		try 
		{
			Log.d("NATIVE", "1");
			// assemble the list of classes found
			_proxyClasses = new ArrayList();
			// Both lists exist before anything below can throw. If loading the meta-data fails,
			// the dispatch loops see empty lists rather than null.
			classInstances = new ArrayList();
			ApplicationInfo ai = UnityPlayer.currentActivity.getPackageManager()
				.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data. The resulting
			// NullPointerException is caught below and leaves no proxies.
			Bundle bundle = ai.metaData;
			Log.d("NATIVE", "2");
			for(String key : bundle.keySet())
			{
				Log.d("NATIVE", "3");
				try 
				{
					Object value = bundle.get(key);
					// Non-string values are skipped.
					if(value instanceof String)
					{
						Log.d("NATIVE", "4");
						String curValue = (String)value;
						// check if this meta data is what we are looking for
						if(curValue.equalsIgnoreCase(metaDataValue))
						{
							// it match so try to find the class
							try {
								Log.d("NATIVE", "5 "+key);
								// The key must be a fully qualified class name.
								Class newUnityClass = Class.forName(key);
								Log.d("NATIVE", "6 "+newUnityClass.getName());
								// newInstance needs an accessible no-argument constructor. The
								// class is appended only after its instance, so a failure here
								// adds to neither list and keeps them aligned.
								classInstances.add(newUnityClass.newInstance());
								_proxyClasses.add(newUnityClass);
								Log.d("NATIVE", "7");
								Log.i(TAG, "found Activity proxy class: " + newUnityClass);
							}
							catch(ClassNotFoundException e)
							{
								Log.e(TAG, "no proxy class found for "+key);
							}
						}
					}
				} catch (Exception e) { 
					// we need this here so the whole thing wont fail if one entry fails
					Log.e(TAG, "failed to load proxy class "+key+": "+e.toString());
				} 
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.i(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		
		// 1) Add instance to class
		i=-1;
		// Every proxy gets setInstance, with its own instance as the argument, before any proxy's
		// onCreate runs.
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Log.d("NATIVE", "setInstance 1");
				Method setInstanceMethod = pc.getMethod("setInstance", Object.class);
				Log.d("NATIVE", "setInstance 2");
				setInstanceMethod.invoke(classInstances.get(i), classInstances.get(i));
				Log.d("NATIVE", "setInstance 3");
			}catch(Exception e) {
				Log.d("NATIVE", "on create exception: "+e.toString());
			}
		}

		// 2) Run
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			
			try {
				Log.d("NATIVE", "on create 1");
				Method onCreateMethod = pc.getMethod("onCreate", Bundle.class);
				Log.d("NATIVE", "on create 2");
				// savedInstanceState is null on a fresh start and is passed through unchanged.
				onCreateMethod.invoke(classInstances.get(i), savedInstanceState);
				Log.d("NATIVE", "on create 3");
			}catch(Exception e) {
				Log.d("NATIVE", "on create exception: "+e.toString());
			}
		}
		
	}

	// This method has to be called from onNewIntent, it will perform the same callback on the
	// proxies
	protected void onNewIntent(Intent intent)
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			// A missing method or an exception inside the callback is swallowed, and the remaining
			// proxies are still called.
			try {
				Method onNewIntentMethod = pc.getMethod("onNewIntent", Intent.class);
				onNewIntentMethod.invoke(classInstances.get(i), intent);
			}catch(Exception e) {}
		}
	}

	// This method has to be called from onActivityResult, it will perform the same callback on
	// the proxies
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method onActivityResultMethod = pc.getMethod("onActivityResult", int.class, int.class, Intent.class);
				onActivityResultMethod.invoke(classInstances.get(i), requestCode, resultCode, data);
			}catch(Exception e) {}
		}
	}


	// This method is a catch all method which invokes any zero parameter method
	// on the proxies
	protected void invokeZeroParameterMethod(String methodName)
	{	
		// Only a public method with no parameters matches. A proxy whose method of that name takes
		// arguments is logged and skipped.
		i=-1;
		Log.d("NATIVE", "proxy classes size: "+_proxyClasses.size());
		
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class<?> pc = (Class<?>)iter.next();
			
			try {					
				Object o = classInstances.get(i);
				Log.d("NATIVE", "x "+pc.getName());
				Method m = pc.getMethod(methodName);
				Log.d("NATIVE", "y "+m.getName());
				m.invoke(o);
				Log.d("NATIVE", "z");
			}
			catch(Exception e) 
			{
				Log.d("NATIVE", "exception "+e.toString());
			}
		}
	}

	public void onSaveInstanceState(Bundle savedInstanceState)
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method m = pc.getMethod("onSaveInstanceState", Bundle.class);
				m.invoke(classInstances.get(i),savedInstanceState);
			}catch(Exception e) {}
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState)	
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method m = pc.getMethod("onRestoreInstanceState", Bundle.class);
				m.invoke(classInstances.get(i),savedInstanceState);
			}catch(Exception e) {}
		}
	}

	public void onConfigurationChanged(Configuration newConfig)	
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method m = pc.getMethod("onConfigurationChanged", Configuration.class);
				m.invoke(classInstances.get(i),newConfig);
			}catch(Exception e) {}
		}
	}

	public void onWindowFocusChanged(boolean hasFocus)	
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				// Boolean.TYPE matches a primitive boolean parameter, and invoke unboxes the
				// argument. A method declared with Boolean would not be found.
				Method m = pc.getMethod("onWindowFocusChanged", Boolean.TYPE);
				m.invoke(classInstances.get(i),hasFocus);
			}catch(Exception e) {}
		}
	}

	public void onKeyDown(int keyCode, KeyEvent event)	
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				// Integer.TYPE matches a primitive int keyCode.
				Method m = pc.getMethod("onKeyDown", Integer.TYPE, KeyEvent.class);
				m.invoke(classInstances.get(i),keyCode,event);
			}catch(Exception e) {}
		}
	}

	public void onKeyUp(int keyCode, KeyEvent event)	
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method m = pc.getMethod("onKeyUp", Integer.TYPE, KeyEvent.class);
				m.invoke(classInstances.get(i),keyCode,event);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * Hands the live UnityPlayer to proxies declaring maintainUnityPlayerState(UnityPlayer).
	 */
	public void maintainUnityPlayerState(UnityPlayer oUnityPlayer)
	{	
		i=-1;
		for(Iterator iter = _proxyClasses.iterator(); iter.hasNext(); )
		{
			i++;
			Class pc = (Class)iter.next();
			try {
				Method m = pc.getMethod("maintainUnityPlayerState", UnityPlayer.class);
				m.invoke(classInstances.get(i),oUnityPlayer);
			}catch(Exception e) {}
		}
	}
}
