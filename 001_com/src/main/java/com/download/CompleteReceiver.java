package com.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Keeps the id of the last download the DownloadManager reports as complete. */
public class CompleteReceiver extends BroadcastReceiver {
	private long lastCompletedId = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			lastCompletedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		}
	}

	public long getLastCompletedId() {
		return lastCompletedId;
	}
}
