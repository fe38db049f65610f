/*
 * Stores the text a worker posts under ErrorMsg on the activity and shows it as a short toast,
 * unless it is none, which means no error.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnswerMainErrorHandler extends Handler {
	final AnswerMainActivity activity;

	AnswerMainErrorHandler(AnswerMainActivity answerMainActivity) {
		activity = answerMainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		activity.errorMessage = b.getString("ErrorMsg");
		if (!activity.errorMessage.equals("none")) {
			Toast.makeText(activity, activity.errorMessage, Toast.LENGTH_SHORT)
					.show();
		}
	}
}
