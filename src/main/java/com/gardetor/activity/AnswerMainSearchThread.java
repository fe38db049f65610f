/*
 * Worker thread that fetches the questions matching a filter for one ask id and posts the outcome
 * to the activity's handlers. On success it sends the list in obj and the counts under maxaskID
 * and allQuestionNum to moreHandler. A missing network or an error response instead puts a message
 * under ErrorMsg and goes to listHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Same flow as AnswerMainLoadThread, but the page is filtered by an ask id.
 */
class AnswerMainSearchThread extends Thread {
	
	final AnswerMainActivity activity;

	private String filter;
	private Context context;
	private int askId;

	public AnswerMainSearchThread(AnswerMainActivity answerMainActivity, int askId,
			String filter, Context context) {
		activity = answerMainActivity;
		this.askId = askId;
		this.context = context;
		this.filter = filter;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			// Whatever fetchFiltered returns is checked and parsed as the server's response
			// text.
			String result = activity.fetchFiltered(askId, filter);
			if (AppUtils.isNotErrorMessage(result)) {
				activity.parseMoreQuestions(result, askId, filter);
				Message msg = new Message();
				msg.obj = activity.questions;
				Bundle b = new Bundle();
				b.putInt("maxaskID", activity.firstAskId);
				b.putInt("allQuestionNum", activity.totalCount);
				msg.setData(b);
				activity.moreHandler.sendMessage(msg);
			} else {
				// Both failure paths post the same bundle shape and differ only in the text,
				// network error here and not connected below.
				activity.errorMessage = "网络异常!";
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("ErrorMsg", activity.errorMessage);
				msg.setData(b);
				activity.listHandler.sendMessage(msg);
			}

		} else {
			// No request is made on this path, so this thread leaves the activity's question list
			// as it was.
			activity.errorMessage = "网络未连接!";
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMsg", activity.errorMessage);
			msg.setData(b);
			activity.listHandler.sendMessage(msg);
		}
	}
}
