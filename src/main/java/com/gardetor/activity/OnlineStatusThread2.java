/*
 * Fetches the given URL on its own thread and sends the raw response text to the handler under the
 * key isOnline, leaving what it means to the receiver.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardetor.app.HttpHelper;

class OnlineStatusThread2 extends Thread {
	private String url;
	private Handler handler;

	public OnlineStatusThread2(String url, Handler handler) {
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();

		String responseText = HttpHelper.get(url);

		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("isOnline", responseText);
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
