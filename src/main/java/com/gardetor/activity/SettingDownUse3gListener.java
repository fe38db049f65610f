/*
 * Saves downUse3GCheck's current state as the boolean setDownIsUse3G in the activity's prefs each
 * time the box changes.
 */
package com.gardetor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingDownUse3gListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	
	SettingDownUse3gListener(SettingActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.remove("setDownIsUse3G");
		editor.putBoolean("setDownIsUse3G", activity.downUse3GCheck.isChecked());
		// Synchronous commit, finished before this callback returns.
		editor.commit();
	}

}
