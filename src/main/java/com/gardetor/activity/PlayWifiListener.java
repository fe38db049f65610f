/*
 * Negative button of the mobile-data playback prompt: it opens the system Wi-Fi settings through
 * the owning listener's activity instead of playing.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class PlayWifiListener implements android.content.DialogInterface.OnClickListener {
	final CourseItemClickListener owner;

	PlayWifiListener(CourseItemClickListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.activity.startActivity(new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
