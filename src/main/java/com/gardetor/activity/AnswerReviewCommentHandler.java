/*
 * Handles the success message of a comment post by toasting a comment-succeeded notice and
 * swapping the loading layout back to the content, whatever the message holds.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class AnswerReviewCommentHandler extends Handler {
	final AnswerReviewActivity activity;

	AnswerReviewCommentHandler(AnswerReviewActivity answerReviewActivity) {
		activity = answerReviewActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT)
				.show();
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.loadLayout.setVisibility(View.GONE);
	}
}
