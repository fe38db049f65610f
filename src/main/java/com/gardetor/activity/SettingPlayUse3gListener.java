/*
 * Records playUse3GCheck's state as the setPlayIsUse3G boolean in prefs on every toggle, read from
 * the box rather than the argument.
 */
package com.gardetor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingPlayUse3gListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingPlayUse3gListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.remove("setPlayIsUse3G");
		editor.putBoolean("setPlayIsUse3G", activity.playUse3GCheck.isChecked());
		// commit completes the write on this thread.
		editor.commit();
	}
	
}
