/*
 * Runs one request for a lectureId on a background thread and reports to QuestionDoExamActivity
 * through its handlers. The string from buildExerciseUrl is checked by AppUtils.isNotErrorMessage
 * and passed to handleExerciseResponse. The activity's status, examList and errorMsg fields, as
 * set afterwards, decide which message is sent.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class QuestionLoadThread extends Thread {
	private int lectureId;
	private Context context;
	
	final QuestionDoExamActivity activity;

	public QuestionLoadThread(QuestionDoExamActivity questionDoExamActivity,
			int lectureId, Context context) {
		activity = questionDoExamActivity;
		this.lectureId = lectureId;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			String jsonString = activity.buildExerciseUrl(lectureId);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleExerciseResponse(lectureId, jsonString);
				// Only status 1 and 0 send a message; any other value ends the thread without the
				// activity hearing anything.
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// The bundle is empty, so examList in message.obj is the whole payload.
					message.setData(bundle);
					message.obj = activity.examList;
					// Success goes to exerciseLoadHandler, unlike the exam threads, which post to
					// answerIdHandler.
					activity.exerciseLoadHandler.sendMessage(message);
				} else if (activity.status == 0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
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
			// Both failure paths overwrite the activity's shared errorMsg before sending it.
			activity.errorMsg = "网络未连接!";
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", activity.errorMsg);
			message.setData(bundle);
			activity.errorTypeHandler.sendMessage(message);
		}
	}
}
