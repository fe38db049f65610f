/*
 * Opens MyCourseActivity when the view is clicked, passing the user name, password and login type
 * as extras under userName, userPwd and Logintype. The password key differs in case from the
 * Userpwd key that LearnClickListener uses.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

 class MyCourseClickListener implements View.OnClickListener {

	final ZuheClassActivity	activity;

	MyCourseClickListener(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}
	@Override
	public void onClick(View view) {
			Intent intent = new Intent(activity, MyCourseActivity.class);
			intent.putExtra("userName", activity.username);
			intent.putExtra("userPwd", activity.password);
			intent.putExtra("Logintype", activity.loginType);
			activity.startActivity(intent);

	}

}
