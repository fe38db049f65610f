/*
 * Submits a review of one answer on a worker thread and reports back through the activity's
 * handlers. It calls submitReview with the stored id and text, then handleSubmitResult, which sets
 * the status and errorMsg that the check below reads. Every failure path puts its text in errorMsg
 * and sends it under "ErrorMsg" to loadHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerReviewLoadThread extends Thread {
	private int answerId;
	private String content;
	/**
	 * Used only for the network check; the activity reference does the rest of the work.
	 */
	private Context context;

	final AnswerReviewActivity activity;public AnswerReviewLoadThread(AnswerReviewActivity activity, int id, String cont,
			Context context) {
		super();
		this.activity = activity;
		this.answerId = id;
		this.content = cont;
		this.context = context;

	}

	@Override
	public void run() {
		super.run();
		// 确保当前网络可用
		if (AppUtils.isNetworkAvailable(context)) {
			Message msg;
			Bundle b;
			String response = activity.submitReview(answerId, content);
			if (AppUtils.isNotErrorMessage(response)) {
				activity.handleSubmitResult(response, answerId, content);
				// Status "1" sends an empty message to submitHandler. Any other status sends the
				// error text to loadHandler.
				if ("1".equals(activity.status)) {
					msg = new Message();
					activity.submitHandler.sendMessage(msg);
				}
				//请求错误
				else {
					msg = new Message();
					b = new Bundle();
					b.putString("ErrorMsg", activity.errorMsg);
					msg.setData(b);
					activity.loadHandler.sendMessage(msg);
				}
				
			}
			//网络异常
			else {
				// Reached when isNotErrorMessage rejects the response, so nothing is handed to
				// handleSubmitResult.
				activity.errorMsg = "网络异常!";
				msg = new Message();
				b = new Bundle();
				b.putString("ErrorMsg", activity.errorMsg);
				msg.setData(b);
				activity.loadHandler.sendMessage(msg);
			}
		} else {
			// 网络未连接，错误信息
			activity.errorMsg = "网络未连接!";
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMsg", activity.errorMsg);
			msg.setData(b);
			activity.loadHandler.sendMessage(msg);
		}
	}
}
