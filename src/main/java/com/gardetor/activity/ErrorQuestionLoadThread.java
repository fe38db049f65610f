/*
 * Runs one request for a class, exam, answer and step on a background thread and reports the
 * outcome to QuestionDoExamActivity through handler messages. The string returned by buildErrorUrl
 * is checked with AppUtils.isNotErrorMessage and handed to handleErrorItemResponse. The activity's
 * shared fields status, answerId, examList and errorMsg then decide which handler gets a message.
 * Nothing is returned to the caller, and each branch that sends a message builds a fresh Message
 * with a Bundle.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the wrong question next to the current one (showcuoti) and reports it through the activity's handlers.
 */
class ErrorQuestionLoadThread extends Thread {
	
	private int classId, examId, answerId, stepFlag;
	private Context context;
	
	final QuestionDoExamActivity activity;
	
	public ErrorQuestionLoadThread(QuestionDoExamActivity questionDoExamActivity,
			int classId, int examId, int answerId, int stepFlag, Context context) {
		activity = questionDoExamActivity;
		this.classId = classId;
		this.examId = examId;
		this.answerId = answerId;
		this.stepFlag = stepFlag;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// Without a network no request is made, and errorTypeHandler gets errorMsg with no
		// errorType key.
		if (AppUtils.isNetworkAvailable(context)) {
			// The same four values go to buildErrorUrl and then to handleErrorItemResponse.
			String jsonString = activity.buildErrorUrl(classId, examId, answerId, stepFlag);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleErrorItemResponse(classId, examId, answerId, stepFlag, jsonString);
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// The answerId sent is the activity's field as left by
					// handleErrorItemResponse, not this thread's own answerId.
					bundle.putInt("answerId", activity.answerId);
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
