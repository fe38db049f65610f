/*
 * Like the error handler, toasts any ErrorMsg other than none, then ends the refresh and load-more
 * indicators and closes the question list screen.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnswerMainFinishHandler extends Handler {
	final AnswerMainActivity activity;

	AnswerMainFinishHandler(AnswerMainActivity answerMainActivity) {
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
		activity.refreshView.onRefreshComplete();
		activity.refreshView.onLoadComplete();
		// The screen finishes even when the message reports no error.
		activity.finish();
	}
}
