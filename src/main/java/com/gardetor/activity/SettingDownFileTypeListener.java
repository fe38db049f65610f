/*
 * Stores the state of downFileTypeCheck under setDownfiletype whenever it toggles, reading the box
 * rather than the isChecked argument.
 */
package com.gardetor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingDownFileTypeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingDownFileTypeListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.remove("setDownfiletype");
		editor.putBoolean("setDownfiletype", activity.downFileTypeCheck.isChecked());
		// commit writes synchronously, so the value is saved before the callback returns.
		editor.commit();
	}

}
