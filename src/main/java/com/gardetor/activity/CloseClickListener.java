/*
 * Closes the class screen when its view is clicked by finishing the activity.
 */
package com.gardetor.activity;

import android.view.View;

 class CloseClickListener implements View.OnClickListener {

	final ZuheClassActivity	activity;

	CloseClickListener(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
