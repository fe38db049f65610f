/*
 * Opens LearnActivity with Class2Activity's user name, password and login type under "userName",
 * "Userpwd" and "Logintype".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class Class2LearnListener implements View.OnClickListener 
{
	final Class2Activity activity;

	Class2LearnListener(Class2Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,LearnActivity.class);
		intent.putExtra("userName", activity.username);
		intent.putExtra("Userpwd", activity.userPwd);
		intent.putExtra("Logintype", activity.loginType);
		activity.startActivity(intent);
	}
}
