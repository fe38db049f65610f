/*
 * Fetches the class list on a background thread and hands it to the ask activity on the UI thread.
 * After a successful fetch the activity parses the JSON into its classNames and classList fields,
 * which are then sent to classListHandler as the bundle and the obj. If the network is down or the
 * reply is an error, a fixed message goes to reLoginHandler under ErrorMsg instead.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

//向服务器发送请求返回班级列表的线程类
class AskDataLoadThread extends Thread {
	
	final AnswerAskActivity activity;
	
	AskDataLoadThread(AnswerAskActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();

		if (AppUtils.isNetworkAvailable(activity)) {

			String returnedJson = activity.fetchClassList();

			if (AppUtils.isNotErrorMessage(returnedJson)) {

				// Parsing has to fill classNames and classList before they are copied into the
				// message below.
				activity.parseClassList(returnedJson);

				Message loginMsg = new Message();

				Bundle b = new Bundle();
				
				b.putStringArrayList("classNames", activity.classNames);
				
				loginMsg.obj = activity.classList;

				loginMsg.setData(b);
				
				activity.classListHandler.sendMessage(loginMsg);

			} else {

				// The error text is kept on the activity as well as sent in the bundle.
				activity.errorMessage = "网络异常!";

				Message reLoginMsg = new Message();
				
				Bundle b = new Bundle();
				
				b.putString("ErrorMsg", activity.errorMessage);
				
				reLoginMsg.setData(b);

				activity.reLoginHandler.sendMessage(reLoginMsg);
			}
		} else {
			
			activity.errorMessage = "网络未连接!";
			
			Message reLoginMsg = new Message();
			
			Bundle b = new Bundle();
			
			b.putString("ErrorMsg", activity.errorMessage);
			
			reLoginMsg.setData(b);

			activity.reLoginHandler.sendMessage(reLoginMsg);

		}

	};

}
