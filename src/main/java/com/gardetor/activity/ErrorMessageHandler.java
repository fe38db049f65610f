/*
 * Reports a background loading failure: it stores the "ErrorMsg" text on the activity, closes its
 * progress dialog and shows the text as a toast.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ErrorMessageHandler extends Handler {
	final MyCourseActivity activity;

	ErrorMessageHandler(MyCourseActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		activity.message = b.getString("ErrorMsg");
		activity.progressDialog.dismiss();
		Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT)
				.show();
	}
}
