/*
 * Click listener that opens LearnActivity and passes the CourseActivity's user name, password and
 * login type as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class CourseLearnClickListener implements android.view.View.OnClickListener {
	final CourseActivity activity;

	CourseLearnClickListener(CourseActivity courseactivity) {
		super();
		this.activity = courseactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, LearnActivity.class);
		// LearnActivity can read these values only by these exact key strings.
		intent.putExtra("userName", activity.userName);
		intent.putExtra("Userpwd", activity.userPwd);
		intent.putExtra("Logintype", activity.loginType);
		activity.startActivity(intent);
	}
}
