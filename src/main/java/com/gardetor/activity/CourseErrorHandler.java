/*
 * Handles error and empty-result messages for CourseActivity. It dismisses the loading dialog,
 * then either changes the no-data layout's visibility for "none" or toasts the text.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CourseErrorHandler extends Handler {
	final CourseActivity activity;

	CourseErrorHandler(CourseActivity courseactivity) {
		super();
		this.activity = courseactivity;
	}

	@Override
	public void handleMessage(Message message) {
		// loadStatus is overwritten, so later reads see the last reported error string.
		activity.loadStatus = message.getData().getString("ErrorMsg");
		activity.loadingDialog.dismiss();
		if (activity.loadStatus.equals("none")) {
			activity.noDataLayout.setVisibility(1);
			return;
		} else {
			Toast.makeText(activity, activity.loadStatus, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
