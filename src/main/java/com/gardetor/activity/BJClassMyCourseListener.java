/*
 * Opens MyCourseActivity with BJClassActivity's user name, password and login type. The password
 * key here is "userPwd", while the learn listener uses "Userpwd".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class BJClassMyCourseListener implements View.OnClickListener {
	final BJClassActivity activity;

	BJClassMyCourseListener(BJClassActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,MyCourseActivity.class);
		intent.putExtra("userName", activity.username);
		intent.putExtra("userPwd", activity.userPwd);
		intent.putExtra("Logintype", activity.loginType);
		activity.startActivity(intent);
	}
}
