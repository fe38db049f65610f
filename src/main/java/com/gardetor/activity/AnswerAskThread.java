/*
 * Submits a question on a worker thread and reports the outcome to the activity's handlers. It
 * checks the network, calls the activity's submitQuestion, and lets handleSubmitResult fill the
 * activity's status and errorMessage fields. It then reads those fields to pick a handler. Status
 * "1" sends an empty message to submitHandler. Status "0", a failed reply and no network each send
 * the text under the key ErrorMsg to reLoginHandler.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerAskThread extends Thread {

	final AnswerAskActivity	activity;
	private String question;

	public AnswerAskThread(AnswerAskActivity askActivity,
			String question) {
		this.activity = askActivity;
		this.question = question;
	}
	@Override
	public void run() {
		super.run();
		boolean isNetWorkOk = AppUtils
				.isNetworkAvailable(activity);
		if (isNetWorkOk) {

			String resultJson = activity.submitQuestion(question);

			boolean succeed = AppUtils.isNotErrorMessage(resultJson);
			if (succeed) {
				// 提交问题成功
				activity.handleSubmitResult(resultJson, question);
				// A status other than "1" or "0" sends no message, so neither handler is called.
				if (activity.status
						.equals("1")) {
					Message successMsg = new Message();
					activity.submitHandler
							.sendMessage(successMsg);
				} else if (activity.status
						.equals("0")) {
					Message errorMsg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString(
							"ErrorMsg", activity.errorMessage);
					errorMsg.setData(bundle);
					activity.reLoginHandler
							.sendMessage(errorMsg);
				}
			} else {// 提交问题失败
				activity.errorMessage = "网络异常!";
				Message errorMsg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg",
						activity.errorMessage);
				errorMsg.setData(bundle);
				activity.reLoginHandler
						.sendMessage(errorMsg);
			}
		} else {// 网络未连接
			activity.errorMessage = "网络未连接!";
			Message errorMsg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("ErrorMsg", activity.errorMessage);
			errorMsg.setData(bundle);
			activity.reLoginHandler.sendMessage(errorMsg);

		}
	}
	
	

}
