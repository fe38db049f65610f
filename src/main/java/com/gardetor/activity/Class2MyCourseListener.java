/*
 * Opens MyCourseActivity with Class2Activity's user name, password and login type; the password
 * key here is "userPwd".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class Class2MyCourseListener implements View.OnClickListener 
{
	final Class2Activity activity;

	Class2MyCourseListener(Class2Activity activity)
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
