/*
 * Negative button of the playback prompt: it opens the system Wi-Fi settings and plays nothing, so
 * the user has to tap again.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class PlayWifiSettingsListener implements DialogInterface.OnClickListener {
	
	final CourseListItemClickListener outer;
	
	PlayWifiSettingsListener(CourseListItemClickListener outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.outer.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
	
}
