/*
 * Writes playFileTypeCheck's checked state to prefs under setPlayfiletype whenever it changes,
 * taking the value from the box itself.
 */
package com.gardetor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingPlayFileTypeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	SettingPlayFileTypeListener(SettingActivity activity) {
	 this.activity=activity;	
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.remove("setPlayfiletype");
		editor.putBoolean("setPlayfiletype", activity.playFileTypeCheck.isChecked());
		// Written synchronously before returning.
		editor.commit();
	}

}
