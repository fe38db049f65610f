/*
 * Sends the typed answer on a worker thread and routes the reply. submitAnswer does the request,
 * then parseResponse fills responseCode and message. Those two values decide whether
 * answerPostedHandler shows the new answer or reloadHandler gets an error text. Network problems
 * set message to a fixed text and also go to reloadHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class AnswerSubmitThread extends Thread {
	/**
	 * Used only for the network availability check.
	 */
	private Context context;

	final AnswerTInfosActivity activity;public AnswerSubmitThread(AnswerTInfosActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// 确保当前网络可用
		if (AppUtils.isNetworkAvailable(context)) {
			Message msg;
			Bundle b;
			String response = activity.submitAnswer();
			if (AppUtils.isNotErrorMessage(response)) {
				activity.parseResponse(response);
				// Code "1" sends an empty message to answerPostedHandler. Any other code sends the message
				// text to reloadHandler.
				if ("1".equals(activity.responseCode)) {
					activity.answerPostedHandler.sendEmptyMessage(0);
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
				// isNotErrorMessage rejected the response, so no parsing is attempted.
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
