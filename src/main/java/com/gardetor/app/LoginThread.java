/*
 * Sends the login request through HttpHelper.get, so a session cookie in the reply is stored for
 * later requests, then posts the server's message to the handler under the key ErrorMsg.
 */
package com.gardetor.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登陆线程
 */
class LoginThread extends Thread {
	private String username;
	private String password;
	private Handler handler;

	public LoginThread(String username, String pwd, Handler handler) {
		this.username = username;
		this.password = pwd;
		this.handler = handler;
	}

	@Override
	public void run() {
		String path = "memberlogin.asp?uid=" + URLEncoder.encode(username) + "&pwd=" + password;
		String json = HttpHelper.get("http://wx.exam-portal.example/search/shoujiapp/"
				+ path);
		String error = json == null ? "网络异常！" : json; // 无应答（非200）时同网络异常，处理者不得到空信息
		if (json != null && !json.equals("网络异常！")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A reply without MsgStr yields an empty string; a reply that is not JSON is
				// passed on unchanged.
				error = jsonObject.optString("MsgStr");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Message message = new Message();
		Bundle data = new Bundle();
		data.putString("ErrorMsg", error);
		message.setData(data);
		handler.sendMessage(message);
	}
}
