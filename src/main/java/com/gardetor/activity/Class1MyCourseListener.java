/*
 * Opens MyCourseActivity with Class1Activity's user name, login type and password; the password
 * travels under "userPwd".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class Class1MyCourseListener implements View.OnClickListener {
	final Class1Activity activity;

	Class1MyCourseListener(Class1Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,MyCourseActivity.class);
		intent.putExtra("userName", activity.userName);
		intent.putExtra("Logintype", activity.loginType);
		intent.putExtra("userPwd", activity.userPwd);
		activity.startActivity(intent);
	}
}
