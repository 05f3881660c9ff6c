// Stand-in for Google Play's expansion-file download service, which can't be had here: the
// handle that the downloader screen pauses and continues the download through.
package com.google.android.vending.expansion.downloader;

import android.util.Log;

public class DownloaderService
{
	private static final String TAG = "Downloader";

	public void pauseDownload()
	{
		Log.d(TAG, "download paused");
	}

	public void continueDownload()
	{
		Log.d(TAG, "download continued");
	}
}
