/*
 * Requests data for a paperId and rulesId on a background thread and hands the result from
 * QuestionDoExamActivity to its examLoadHandler. buildExamUrl returns the response string,
 * AppUtils.isNotErrorMessage screens it, and handleExamResponse fills the activity's fields.
 * status then selects success or error. loadType is not passed to buildExamUrl; it only rides
 * along in the success bundle for the handler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

/**
 * Loads one page of exam papers for paperId and posts the result.
 */
class ExamRulesLoadThread extends Thread {
	
	private Context context;
	private String paperId;
	private int rulesId;
	private int loadType;

	final QuestionDoExamActivity activity;
	
	public ExamRulesLoadThread(QuestionDoExamActivity questionDoExamActivity,
			Context context, String paperId, int rulesId, int loadType) {
		activity = questionDoExamActivity;
		this.context = context;
		this.paperId = paperId;
		this.rulesId = rulesId;
		this.loadType = loadType;
	}

	@Override
	public void run() {
		if (AppUtils.isNetworkAvailable(context)) {
			String jsonString = activity.buildExamUrl(paperId, rulesId);
			if (AppUtils.isNotErrorMessage(jsonString)) {
				activity.handleExamResponse(paperId, rulesId,
						jsonString);
				if (activity.status == 1) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					// These values are read from activity fields after handleExamResponse
					// returns. loadType is passed through unchanged.
					bundle.putInt("RulesId", activity.currentRulesId);
					bundle.putInt("nextRulesId", activity.nextRulesId);
					bundle.putInt("examNum", activity.examCount);
					// Bundle keys are case-sensitive, so the handler must read "loadtype" and
					// "RulesId" spelled exactly as here.
					bundle.putInt("loadtype", loadType);
					bundle.putString("examTypeStr", activity.paperTitle);
					message.obj = activity.examList;
					message.setData(bundle);
					// Success goes to examLoadHandler, with examList in message.obj.
					activity.examLoadHandler.sendMessage(message);
				} else if (activity.status == 0) {
					// Error paths in this thread carry only errorMsg, with no errorType key.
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
			activity.errorMsg = "网络未连接!";
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("errorMsg", activity.errorMsg);
			message.setData(bundle);
			activity.errorTypeHandler.sendMessage(message);
		}
		// super.run() runs after every message is sent; with no Runnable given to this thread, it
		// does nothing.
		super.run();
	}
}
