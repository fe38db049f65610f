/*
 * Message-driven refresh for the answer editor: on any message it re-renders addedContent as HTML
 * into addContentEdit through htmlImageGetter, then swaps uploadLayout out for addContentLayout.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

class AnswerAskImageHandler extends Handler {
	
	final AnswerAskActivity activity;
	
	AnswerAskImageHandler(AnswerAskActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.addContentEdit.setText(Html.fromHtml(activity.addedContent, activity.htmlImageGetter, null));
		activity.uploadLayout.setVisibility(View.GONE);
		activity.addContentLayout.setVisibility(View.VISIBLE);
	}
	
}
