/*
 * Thread that sends one GET to the given URL and passes the raw reply to replyHandler under the
 * "isOnline" key.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardetor.app.HttpHelper;

class OnlineStatusThread extends Thread {
	
	final MyCourseListActivity outer;
	
	private String url;
	
	private Handler replyHandler;
	
	public OnlineStatusThread(MyCourseListActivity outer, String url,
			Handler replyHandler) {
		super();
		this.outer = outer;
		this.url = url;
		this.replyHandler = replyHandler;
	}
	
	@Override
	public void run() {
		super.run();
		// The request runs on this thread, so run must be reached through start() to keep it off
		// the caller's thread.
		String responseJson = HttpHelper.get(url);
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("isOnline", responseJson);
		msg.setData(data);
		replyHandler.sendMessage(msg);
	}
	
}
