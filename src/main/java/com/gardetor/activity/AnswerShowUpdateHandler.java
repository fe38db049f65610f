/*
 * Shows the "ErrorMsg" text from each message as a short toast.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnswerShowUpdateHandler extends Handler {
	final AnswerShowUpdateActivity activity;

	AnswerShowUpdateHandler(AnswerShowUpdateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.errorMsg = msg.getData().getString("ErrorMsg");
		// The string "none" means there is nothing to report, so no toast appears.
		if (!activity.errorMsg.equals("none")) {
			Toast.makeText(activity, activity.errorMsg, Toast.LENGTH_SHORT)
					.show();
		} 
	}
}
