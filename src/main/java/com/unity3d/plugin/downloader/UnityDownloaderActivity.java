package com.unity3d.plugin.downloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.vending.expansion.downloader.DownloaderService;

public class UnityDownloaderActivity extends Activity {
    // true while the download is paused
    boolean k;
    // handle of the download service: b() pauses the download, c() continues it
    DownloaderService m_2;
    private Button pauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_2 = new DownloaderService();
        pauseButton = new Button(this);
        pauseButton.setOnClickListener(new ToggleClickListener(this));
        setContentView(pauseButton);
        access$3000(this, false);
    }

    // sets the paused state and offers the button's other action
    static void access$3000(UnityDownloaderActivity activity, boolean paused) {
        activity.k = paused;
        activity.pauseButton.setText(paused ? "Resume" : "Pause");
    }
}
