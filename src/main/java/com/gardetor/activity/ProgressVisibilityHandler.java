/*
 * On any message, closes the activity's loading dialog and passes the raw value 1 to setVisibility
 * on its loading layout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

 class ProgressVisibilityHandler extends Handler {

	final ZuheClassActivity	activity;

	ProgressVisibilityHandler(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		activity.loadingLayout.setVisibility(1);
	}

}
