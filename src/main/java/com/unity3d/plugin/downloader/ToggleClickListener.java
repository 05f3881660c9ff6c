/*
 * Handles clicks on a pause/resume control, telling the activity's downloader service to continue
 * or pause according to the activity's current paused flag.
 */
package com.unity3d.plugin.downloader;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final UnityDownloaderActivity activity;

    ToggleClickListener(UnityDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.paused)
            this.activity.downloaderService.continueDownload();
        else
            this.activity.downloaderService.pauseDownload();
        // Inverts the flag read above, so the next click sends the opposite command.
        UnityDownloaderActivity.setPausedState(this.activity, !this.activity.paused);
    }
}
