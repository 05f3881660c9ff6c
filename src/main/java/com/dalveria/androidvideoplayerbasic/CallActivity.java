/*
 * Plays a video bundled in the app's raw resources over a Unity player, then hands control back to
 * a named Unity object. One shared instance holds the Unity player, the video view and an optional
 * skip button, so maintainUnityPlayerState and setObjectName should be called before playback.
 * playVideo or playVideoWithButton set the skip-button flag and call startVideo, which builds a
 * full-screen layout on the UI thread, hides and pauses Unity, and starts the video. Completion,
 * the skip button and back press go through skip, while onPause has its own path; each hides the
 * video, shows and resumes Unity and sends "VideoDonePlaying".
 */
package com.dalveria.androidvideoplayerbasic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.unity3d.player.UnityPlayer;

public class CallActivity {
	static Activity act;
	public static String TAG = "WRP";
	public static CallActivity instance;
	String objName = "";
	/**
	 * Left and top margins of the skip button in pixels; they are cast to int, so 40.7 becomes 40.
	 */
	float XSkip = 0, YSkip = 0;
	float[] pos = new float[2];
	String movieName = "";
	String subs = "";
	ImageButton skipbtn;
	ImageView logo;
	VideoView videoView;
	int layoutId;
	boolean isaddskip = false;
	/**
	 * Set by startVideo and never cleared in this class, so after the first video every back press
	 * calls skip.
	 */
	VideoView vv;
	
	UnityPlayer mUnityPlayer;
	
	/**
	 * Creates the instance on first call; setInstance can replace it afterwards.
	 */
	public static CallActivity getInstance(){
		if (instance == null)
			instance = new CallActivity();
		return instance;
	}
	
	/**
	 * Every view here is created in Unity's current activity.
	 */
	public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
    
	public void setInstance(Object myInstance){
		instance = (CallActivity) myInstance;
	}
	
    public void playVideo(String movieName) {
    	// With the flag cleared, startVideo adds no button and the zero margins go unused.
    	isaddskip = false;
    	startVideo(movieName, 0, 0);
    }
    
    public void playVideoWithButton(String movieName, float x, float y) {
    	// x and y become the button's left and top margins.
    	isaddskip = true;
    	startVideo(movieName, x, y);
    }
    
    public void setObjectName(String objectName) {
    	Log.d(TAG, "setObject " + objectName);
    	objName = objectName;
    }
    
	public void maintainUnityPlayerState(UnityPlayer nUnityPlayer)
    {
	    mUnityPlayer = nUnityPlayer;
    }
	
	public void onPause() {
		// Acts only while the video is actually playing; a finished or stopped video leaves Unity
		// untouched.
		if (vv != null && vv.isPlaying()) {
			Log.d(TAG, "vv onPause");
			
			vv.setVisibility(View.GONE);
			if(skipbtn != null && skipbtn.getVisibility() == View.VISIBLE)
				skipbtn.setVisibility(View.GONE);
			mUnityPlayer.setVisibility(View.VISIBLE);
			mUnityPlayer.resume();
			// "Minimize" sets this path apart from the "Done" and "Skip" messages that skip sends.
			UnityPlayer.UnitySendMessage(objName, "VideoDonePlaying", "Minimize");
		}
	}
	
	public void onBackPressed() {
		if (vv != null)
			skip("Skip");
	}
    
    // Only prepares the layout parameters; nothing is added to the layout.
    @SuppressLint("NewApi")
	public void waterMark(RelativeLayout relativeLayout, boolean Check) {
		RelativeLayout.LayoutParams waterParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (Check) {			
        	waterParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	waterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
	}
	
	@SuppressLint("NewApi")
	public void startVideo(final String videoName, final float width, final float height) {
    	// All view work runs on the activity's UI thread, so this method returns before the video
    	// starts.
    	getActivity().runOnUiThread(new Runnable() {
    	    public void run() {    		
    			Log.d(TAG, "Start mUnityPlayer");
    			if (mUnityPlayer == null) Log.d(TAG, "NULL mUnityPlayer");
    			mUnityPlayer.setVisibility(View.INVISIBLE);
    			
            RelativeLayout relativeLayout = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
            XSkip = width;
            YSkip = height;
                
            movieName = videoName;
            
            if (isaddskip) {
            	skipbtn = new ImageButton(getActivity());
            	// Any exception here ends the run before the video view is made, and Unity stays
            	// invisible as set above.
            	try {
            		int skipImageId = CallActivity.getActivity().getResources().getIdentifier("theskipbutton2x", "drawable", CallActivity.getActivity().getPackageName());
            		skipbtn.setBackgroundResource(skipImageId);
            	} catch (Exception e) {
            			Log.d(TAG, "Can't Find the skip Image");
            			return;
            	}
            	
            	RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            	buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            	buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            
            	// For example, x = 40 and y = 100 place the button 40 px from the left edge and
            	// 100 px from the top.
            	buttonParams.setMargins((int)XSkip, (int)YSkip, 0, 0);
            
            	skipbtn.setLayoutParams(buttonParams);
            	skipbtn.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			skip("Skip");
            		}
            	});
            }
            
    		vv = new VideoView(getActivity());
    		RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(
                	RelativeLayout.LayoutParams.FILL_PARENT,
                	RelativeLayout.LayoutParams.FILL_PARENT);

    	videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	videoViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

    	int videoId = CallActivity.getActivity().getResources().getIdentifier(videoName, "raw", CallActivity.getActivity().getPackageName());
    	Uri video = Uri
    			.parse("android.resource://" + CallActivity.getActivity().getPackageName()
                		+ "/" + videoId);

			Log.d(TAG, video.toString());
			vv.setLayoutParams(videoViewParams);
			
			relativeLayout.addView(vv);
			
			Log.d(TAG, videoName);
			// The button is added after the video, so it is drawn on top of it.
			if (isaddskip) 
    			relativeLayout.addView(skipbtn);
    		waterMark(relativeLayout, true);
            // The new layout is added over the existing content, including Unity's view, rather
            // than replacing it.
            CallActivity.getActivity().addContentView(relativeLayout, rlp);
			
            vv.setVideoURI(video);
            vv.setZOrderMediaOverlay(true);
            vv.start();
            // Unity is paused only after playback has been started.
            mUnityPlayer.pause();
            
            vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            	@Override
            	public void onCompletion(MediaPlayer mp) {
            		// A video that reaches its end reports "Done".
            		skip("Done");
            	}
            	
            });
        }
    });
    }
    
    /**
     * vv must have been set by startVideo first. The views are hidden, not removed, so each later
     * play adds another layout on top. msg is forwarded to VideoDonePlaying on objName.
     */
    public void skip(String msg) {
    	if (vv.getVisibility() == View.VISIBLE) {
  				vv.setVisibility(View.GONE);
  			}
  			if (skipbtn != null && skipbtn.getVisibility() == View.VISIBLE)
  				skipbtn.setVisibility(View.GONE);
  			
  			mUnityPlayer.resume();
        mUnityPlayer.setVisibility(View.VISIBLE);
        Log.d(TAG, "skip called");
  			UnityPlayer.UnitySendMessage(objName, "VideoDonePlaying", msg);
    }
	
}
