/*
 * Opens LearnActivity when the view is clicked, passing the activity's user name, password and
 * login type as extras under the keys userName, Userpwd and Logintype.
 */
package com.gardetor.activity;

import android.content.Intent;
import android.view.View;

 class LearnClickListener implements View.OnClickListener {

	final ZuheClassActivity	activity;

	LearnClickListener(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(activity, LearnActivity.class);
		intent.putExtra("userName", activity.username);
		intent.putExtra("Userpwd", activity.password);
		intent.putExtra("Logintype", activity.loginType);
		activity.startActivity(intent);

	}

}
