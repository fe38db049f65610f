/*
 * Runs one request for an examId on a background thread and reports to QuestionDoExamActivity
 * through its handlers. The string from buildExamItemUrl is checked by AppUtils.isNotErrorMessage
 * and then processed into the activity by handleExamItemResponse. The shared fields status,
 * examList and errorMsg then shape the message.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class ExamDataLoadThread extends Thread {
	
	private int examId;
	private Context context;
	
	final QuestionDoExamActivity activity;

	public ExamDataLoadThread(QuestionDoExamActivity questionDoExamActivity,
			int examId, Context context) {
		activity = questionDoExamActivity;
		this.examId = examId;
		this.context = context;
	}

	@Override
	public void run() {
		// super.run() does nothing here, because this thread was built without a Runnable.
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			String jsonString = activity.buildExamItemUrl(examId);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleExamItemResponse(examId, jsonString);
				// status is read after handleExamItemResponse returns. 1 sends examList to
				// answerIdHandler, 0 sends a "dispose" error, and any other value sends no message.
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// The bundle stays empty, so the handler gets only examList in message.obj.
					message.setData(bundle);
					message.obj = activity.examList;
					activity.answerIdHandler.sendMessage(message);
				} else if (activity.status == 0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorType", "dispose");
					bundle.putString("errorMsg", activity.errorMsg);
					message.setData(bundle);
					activity.errorTypeHandler.sendMessage(message);
				}
			} else {
				// A string that fails isNotErrorMessage and a missing network both send errorMsg
				// without an errorType key, unlike the status 0 branch.
				activity.errorMsg = "网络异常!";
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("errorMsg", activity.errorMsg);
				message.setData(bundle);
				activity.errorTypeHandler.sendMessage(message);
			}
		} else {
			activity.errorMsg = "网络未连接!";
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", activity.errorMsg);
			message.setData(bundle);
			activity.errorTypeHandler.sendMessage(message);
		}
	}
}
