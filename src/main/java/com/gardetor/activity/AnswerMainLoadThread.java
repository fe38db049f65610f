/*
 * Worker thread that fetches one page of questions and reports back through the activity's
 * handlers. If the network is up and the response is not an error message, it parses the page into
 * the activity's fields and sends the list and counts to moreHandler. Otherwise it sends a
 * network-error text to listHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerMainLoadThread extends Thread {
	final AnswerMainActivity activity;

	private Context context;
	private int pageIndex;

	public AnswerMainLoadThread(AnswerMainActivity answerMainActivity,
			int pageIndex, Context context) {
		activity = answerMainActivity;
		this.pageIndex = pageIndex;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			String result = activity.fetchPage(pageIndex);
			if (AppUtils.isNotErrorMessage(result)) {
				// The message below reads activity.questions, totalCount and firstAskId, so it is
				// built only after this call.
				activity.parseQuestionPage(result);
				Message msg = new Message();
				msg.obj = activity.questions;
				Bundle b = new Bundle();
				b.putInt("allQuestionNum", activity.totalCount);
				b.putInt("maxaskID", activity.firstAskId);
				msg.setData(b);
				activity.moreHandler.sendMessage(msg);
			} else {
				activity.errorMessage = "网络异常!";
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("ErrorMsg", activity.errorMessage);
				msg.setData(b);
				activity.listHandler.sendMessage(msg);
			}
		} else {
			activity.errorMessage = "网络未连接!";
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMsg", activity.errorMessage);
			msg.setData(b);
			activity.listHandler.sendMessage(msg);
		}
	}
}
