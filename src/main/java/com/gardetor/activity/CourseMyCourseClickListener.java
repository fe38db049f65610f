/*
 * Click listener that opens MyCourseActivity and passes the CourseActivity's user name, password
 * and login type as extras.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class CourseMyCourseClickListener implements android.view.View.OnClickListener {
	final CourseActivity activity;

	CourseMyCourseClickListener(CourseActivity courseactivity) {
		super();
		this.activity = courseactivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MyCourseActivity.class);
		intent.putExtra("userName", activity.userName);
		// The password key here is "userPwd", not the "Userpwd" key used when LearnActivity is
		// opened.
		intent.putExtra("userPwd", activity.userPwd);
		intent.putExtra("Logintype", activity.loginType);
		activity.startActivity(intent);
	}
}
