/*
 * Opens LearnActivity with Class1Activity's user name, login type and password under "userName",
 * "Logintype" and "Userpwd".
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class Class1LearnListener implements View.OnClickListener 
{
	final Class1Activity activity;

	Class1LearnListener(Class1Activity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,LearnActivity.class);
		intent.putExtra("userName", activity.userName);
		intent.putExtra("Logintype", activity.loginType);
		intent.putExtra("Userpwd", activity.userPwd);
		activity.startActivity(intent);
	}
}
