/*
 * Keeps the setLeadIsCoverfile preference equal to coverCheck's checked state, writing it each
 * time the box is toggled.
 */
package com.gardetor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class SettingLeadCoverListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	
	SettingLeadCoverListener(SettingActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor=activity.prefs.edit();
		editor.remove("setLeadIsCoverfile");
		editor.putBoolean("setLeadIsCoverfile", activity.coverCheck.isChecked());
		// commit blocks until the preference is written.
		editor.commit();
	}

}
