package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens DownloadActivity in "local" mode for the current user and login type.
 */
class OpenDownloadClickListener implements View.OnClickListener {
	
	final MyCourseListActivity outer;
	
	OpenDownloadClickListener(MyCourseListActivity outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		Intent i2 = new Intent(outer.getApplicationContext(), DownloadActivity.class);
		i2.putExtra("userName", outer.username);
		i2.putExtra("type", "local");
		i2.putExtra("loginType", outer.loginType);
		outer.startActivity(i2);
	}
	
}
