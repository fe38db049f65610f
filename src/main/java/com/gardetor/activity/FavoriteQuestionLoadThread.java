/*
 * Fetches the favourite record next to the current question off the UI thread and reports back
 * only through the activity's handlers. With network available it calls buildRecordUrl for the
 * response text, passes that text to handleFavoriteItemResponse, and then branches on the
 * activity's status field. Network loss and error-message responses set errorMsg and go to
 * errorTypeHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads the favourite question next to the current one and routes the outcome to three different handlers.
 */
class FavoriteQuestionLoadThread extends Thread {
	
	private Context context;
	private int classId, examId, addTime, stepFlag;
	
	final QuestionDoExamActivity activity;
	
	public FavoriteQuestionLoadThread(QuestionDoExamActivity questionDoExamActivity,
			Context context, int classId, int examId, int addTime, int stepFlag) {
		activity = questionDoExamActivity;
		this.context = context;
		this.classId = classId;
		this.examId = examId;
		this.addTime = addTime;
		this.stepFlag = stepFlag;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			// The same four values go to buildRecordUrl and then to handleFavoriteItemResponse.
			String jsonString = activity.buildRecordUrl(classId, examId, addTime, stepFlag);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleFavoriteItemResponse(classId, examId, addTime, stepFlag, jsonString);
				// status and examList are shared activity fields read right after the handler
				// call; a status other than 1 or 0 posts no message at all.
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					message.obj = activity.examList;
					message.setData(bundle);
					// Success goes to recordLoadHandler with examList in message.obj.
					activity.recordLoadHandler.sendMessage(message);
				} else if (activity.status == 0) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("errorMsg", activity.errorMsg);
					bundle.putString("errorType", "dispose");
					message.setData(bundle);
					activity.errorToastHandler.sendMessage(message);
				}
			} else {
				// Unlike the status-0 branch, these failure messages carry no errorType key.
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
