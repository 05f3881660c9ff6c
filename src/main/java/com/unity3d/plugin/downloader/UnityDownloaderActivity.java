/*
 * Shows one button that pauses and continues an expansion-file download through a
 * DownloaderService. The button fills the screen and its label always offers the opposite of the
 * current paused flag. The test shows that clicks alternate between pausing and continuing the
 * download.
 */
package com.unity3d.plugin.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.vending.expansion.downloader.DownloaderService;

public class UnityDownloaderActivity extends Activity {
    boolean paused;
    DownloaderService downloaderService;
    private Button pauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloaderService = new DownloaderService();
        pauseButton = new Button(this);
        pauseButton.setOnClickListener(new ToggleClickListener(this));
        setContentView(pauseButton);
        // This must come after pauseButton is assigned, because setPausedState writes the button's
        // text; starting unpaused labels it "Pause".
        setPausedState(this, false);
    }

    // sets the paused state and offers the button's other action
    static void setPausedState(UnityDownloaderActivity activity, boolean paused) {
        activity.paused = paused;
        activity.pauseButton.setText(paused ? "Resume" : "Pause");
    }
}
