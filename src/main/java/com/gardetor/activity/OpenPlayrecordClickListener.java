/*
 * Opens PlayrecordActivity and hands over the username and password it needs for its own requests.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class OpenPlayrecordClickListener implements View.OnClickListener {
	
	final MyCourseListActivity outer;
	
	OpenPlayrecordClickListener(MyCourseListActivity outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(outer, PlayrecordActivity.class);
		intent.putExtra("userName", outer.username);
		intent.putExtra("userPwd", outer.userPwd);
		outer.startActivity(intent);
	}
	
}
