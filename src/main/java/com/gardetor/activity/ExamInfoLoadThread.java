/*
 * Runs one request for a paperId and an exam time on a background thread and reports the outcome
 * to QuestionDoExamActivity. The string returned by buildFinishUrl is checked with
 * AppUtils.isNotErrorMessage and passed to handleFinishResponse. The activity's status and
 * errorMsg fields then decide whether submitHandler or errorTypeHandler gets a message.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads one page of paper data by paperId and reports through the activity's handlers.
 */
class ExamInfoLoadThread extends Thread {
	
	private String paperId;
	private int examTime;
	private Context context;

	final QuestionDoExamActivity activity;

	public ExamInfoLoadThread(QuestionDoExamActivity questionDoExamActivity,
			String paperId, int examTime, Context context) {
		activity = questionDoExamActivity;
		this.paperId = paperId;
		this.examTime = examTime;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			String jsonString = activity.buildFinishUrl(paperId, examTime);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleFinishResponse(paperId, examTime, jsonString);
				// Success sends only errorMsg to submitHandler, with no message.obj. Any status
				// other than 1 or 0 sends no message.
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorMsg", activity.errorMsg);
					message.setData(bundle);
					activity.submitHandler.sendMessage(message);
				} else if (activity.status == 0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorType", "dispose");
					bundle.putString("errorMsg", activity.errorMsg);
					message.setData(bundle);
					activity.errorTypeHandler.sendMessage(message);
				}
			} else {
				// Unlike the other load threads, both failure paths here also tag the message with
				// errorType "dispose", so errorTypeHandler receives the same keys as for status 0.
				activity.errorMsg = "网络异常!";
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("errorType", "dispose");
				bundle.putString("errorMsg", activity.errorMsg);
				message.setData(bundle);
				activity.errorTypeHandler.sendMessage(message);
			}
		} else {
			// Without a network no request is made, and only errorMsg is replaced before the
			// message is sent.
			activity.errorMsg = "网络未连接!";
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("errorType", "dispose");
			bundle.putString("errorMsg", activity.errorMsg);
			message.setData(bundle);
			activity.errorTypeHandler.sendMessage(message);
		}
	}
}
