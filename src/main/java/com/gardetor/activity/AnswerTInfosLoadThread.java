/*
 * The worker calls fetchQuestionInfo and then parseQuestionInfo, which leaves status,
 * questionInfo, reviewStr, answerItems and message on the activity for this thread to read. On
 * status "1" those values are packed under the keys AnswerInfoHandler reads, with the LessonInfo
 * in msg.obj. Every other outcome sends a single "ErrorMsg" text.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads a question and its answers off the UI thread. Results go to questionHandler and failures go
 * to reloadHandler.
 */
class AnswerTInfosLoadThread extends Thread {
	private int questionId;
	private Context context;
	final AnswerTInfosActivity activity;

	public AnswerTInfosLoadThread(AnswerTInfosActivity activity, int questionId,
			Context context) {
		super();
		this.activity = activity;
		this.questionId = questionId;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// 确保当前网络可用
		if (AppUtils.isNetworkAvailable(context)) {
			Message msg;
			Bundle b;
			String infoJsonStr = activity.fetchQuestionInfo(questionId);
			if (AppUtils.isNotErrorMessage(infoJsonStr)) {
				activity.parseQuestionInfo(infoJsonStr);
				// status is read only after parseQuestionInfo, so it reflects this response.
				if ("1".equals(activity.status)) {
					msg = new Message();
					msg.obj = activity.questionInfo;
					b = new Bundle();
					b.putString("theBestJsonStr", activity.reviewStr);
					b.putStringArrayList("otherReviewListStr", activity.answerItems);
					msg.setData(b);
					activity.questionHandler.sendMessage(msg);
				} else {
					msg = new Message();
					b = new Bundle();
					b.putString("ErrorMsg", activity.message);
					msg.setData(b);
					activity.reloadHandler.sendMessage(msg);
				}
			}
			//网络异常
			else {
				// isNotErrorMessage rejected the response, so nothing is parsed and status is not
				// consulted.
				activity.message = "网络异常!";
				msg = new Message();
				b = new Bundle();
				b.putString("ErrorMsg", activity.message);
				msg.setData(b);
				activity.reloadHandler.sendMessage(msg);
			}
		} else {
			// 网络未连接，错误信息
			activity.message = "网络未连接!";
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMsg", activity.message);
			msg.setData(b);
			activity.reloadHandler.sendMessage(msg);
		}
	}
}
