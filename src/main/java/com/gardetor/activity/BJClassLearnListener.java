/*
 * Opens LearnActivity and passes BJClassActivity's user name, password and login type under the
 * keys "userName", "Userpwd" and "Logintype", which the receiver must read exactly.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

class BJClassLearnListener implements View.OnClickListener 
{
	final BJClassActivity activity;

	BJClassLearnListener(BJClassActivity activity)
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
