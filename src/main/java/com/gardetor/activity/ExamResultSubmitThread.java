package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Submits one answer result and routes the outcome to three different handlers.
 */
class ExamResultSubmitThread extends Thread {
	
	private Context context;
	private int paperId, questionId, optionId, position;
	
	final QuestionDoExamActivity activity;
	
	public ExamResultSubmitThread(QuestionDoExamActivity questionDoExamActivity,
			Context con, int pId, int qId, int oId, int pos) {
		activity = questionDoExamActivity;
		context = con;
		paperId = pId;
		questionId = qId;
		optionId = oId;
		position = pos;
	}

	@Override
	public void run() {
		super.run();
		if (AppUtils.isNetworkAvailable(context)) {
			// The same four values go to buildRecordUrl and then to handleFavoriteItemResponse.
			String jsonString = activity.buildRecordUrl(paperId, questionId, optionId, position);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleFavoriteItemResponse(paperId, questionId, optionId, position, jsonString);
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle1 = new Bundle();
					message.obj = activity.examList;
					message.setData(bundle1);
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
				activity.errorMsg = "网络异常!";
				Message message = new Message();
				Bundle bundle1 = new Bundle();
				bundle1.putString("errorMsg", activity.errorMsg);
				message.setData(bundle1);
				activity.errorTypeHandler.sendMessage(message);
			}
		} else {
			activity.errorMsg = "网络未连接!";
			Message message = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putString("errorMsg", activity.errorMsg);
			message.setData(bundle1);
			activity.errorTypeHandler.sendMessage(message);
		}
	}
}
