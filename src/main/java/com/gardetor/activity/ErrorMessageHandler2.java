/*
 * Shows an error from a background loader: it closes the activity's loading dialog, then shows the
 * ErrorMsg text from the message bundle as a short toast.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

 class ErrorMessageHandler2 extends Handler {

	final ZuheClassActivity	activity;

	ErrorMessageHandler2(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Expects an ErrorMsg string.
		String message = msg.getData().getString("ErrorMsg");
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

}
