/*
 * Negative button of the download prompt: it opens the system Wi-Fi settings and starts no
 * download, so the user has to tap the course again.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class DownloadWifiSettingsListener implements DialogInterface.OnClickListener {
	
	final CourseListItemClickListener outer;
	
	DownloadWifiSettingsListener(CourseListItemClickListener outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
	
}
