/*
 * Checks that the downloader screen's button toggles the download. Each click logs a pause or a
 * continue under "Downloader" and swaps the label.
 */
package com.unity3d.plugin.downloader;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToggleClickListenerTest {
    @Test
    public void pauseButtonPausesAndContinuesTheDownload() {
        UnityDownloaderActivity activity = Robolectric.setupActivity(UnityDownloaderActivity.class);
        // The button is the only child of the content frame, since onCreate sets it as the whole
        // content view.
        Button button = (Button) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Pause", button.getText().toString());

        button.performClick();
        // Log entries are read by index, so the first click must produce entry 0 and the second
        // click entry 1.
        assertEquals("download paused", ShadowLog.getLogsForTag("Downloader").get(0).msg);
        assertEquals("Resume", button.getText().toString());

        button.performClick();
        assertEquals("download continued", ShadowLog.getLogsForTag("Downloader").get(1).msg);
        assertEquals("Pause", button.getText().toString());
    }
}
