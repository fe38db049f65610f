/*
 * Dialog button on the main screen that stops DownloadService, logs the stop and then finishes the
 * activity. The service is stopped before the activity closes.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.gardetor.service.DownloadService;

class StopServiceClickListener implements
		android.content.DialogInterface.OnClickListener {
	final MainActivity activity;

	StopServiceClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent service = new Intent(activity, DownloadService.class);
		activity.stopService(service);
		Log.i("stopService", "........DownloadService is stop...........");
		activity.finish();
	}
}
