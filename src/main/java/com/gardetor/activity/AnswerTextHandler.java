/*
 * Re-renders the question body and any answer draft through imageGetter, so images saved locally
 * since the last render load in place of the placeholder.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class AnswerTextHandler extends Handler {
	final AnswerTInfosActivity activity;

	AnswerTextHandler(AnswerTInfosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.contentText.setText(Html.fromHtml(activity.questionInfo.getUrl(), activity.imageGetter, null));
		// answerInputText is null after a post resets it, and in that case the draft box is left
		// as it is.
		if (activity.answerInputText != null) {
			activity.answerEditText.setText(Html.fromHtml(activity.answerInputText, activity.imageGetter, null));
		}
		System.out.println("answerEditText>"+activity.answerEditText.getText().toString());
	}
}
