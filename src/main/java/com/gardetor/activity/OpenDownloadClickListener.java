/*
 * Opens DownloadActivity on its local list ("type" "local") rather than a new download, passing
 * username and loginType.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class OpenDownloadClickListener implements View.OnClickListener {
	
	final MyCourseListActivity outer;
	
	OpenDownloadClickListener(MyCourseListActivity outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		// The intent is built with the application context but is started from the activity.
		Intent intent = new Intent(outer.getApplicationContext(), DownloadActivity.class);
		intent.putExtra("userName", outer.username);
		intent.putExtra("type", "local");
		intent.putExtra("loginType", outer.loginType);
		outer.startActivity(intent);
	}
	
}
