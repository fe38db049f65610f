/*
 * Toasts the ErrorMsg text of a message unless it is none, then hides the loading layout and shows
 * the content, so the screen leaves its loading state either way.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class AnswerReviewErrorHandler extends Handler {
	final AnswerReviewActivity activity;

	AnswerReviewErrorHandler(AnswerReviewActivity answerReviewActivity) {
		activity = answerReviewActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		activity.errorMsg = b.getString("ErrorMsg");
		if (!activity.errorMsg.equals("none")) { // 不为空就弹出错误提示
			Toast.makeText(activity, activity.errorMsg, Toast.LENGTH_SHORT)
					.show();
		}
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.loadLayout.setVisibility(View.GONE);
	}
}
