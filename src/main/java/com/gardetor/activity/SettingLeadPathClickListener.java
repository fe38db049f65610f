/*
 * Click handler that only shows the stored lead file path from prefs, empty if unset, in a toast.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.Toast;

class SettingLeadPathClickListener implements View.OnClickListener {
	final SettingActivity activity;
	
	SettingLeadPathClickListener(SettingActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "路径:"+activity.prefs.getString("setLeadfilepath", "")+"暂时不支持路径修改", Toast.LENGTH_SHORT).show();
	}

}
