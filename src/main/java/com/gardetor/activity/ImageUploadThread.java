/*
 * Uploads an image on a background thread and reports the server's JSON reply to the ask activity.
 * uploadImage runs synchronously and must leave its response in uploadResult before that string is
 * parsed. An error of "0" sends the returned url to uploadHandler, and "1" sends the server
 * message to reLoginHandler. Any other value, including a missing key (optString gives ""), sends
 * nothing. Thrown exceptions, including invalid JSON, are only printed.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONObject;

//图片上传进程
class ImageUploadThread extends Thread {
	
	final AnswerAskActivity activity;
	
	ImageUploadThread(AnswerAskActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		
		try {
			
			activity.uploadImage();
			
			JSONObject uploadJson = new JSONObject(activity.uploadResult);
			
			String error = uploadJson.optString("error");
			
			if (error.equals("0")) {
				
				String imgUrl = uploadJson.optString("url");
				
				Message reLoginMsg = new Message();
				
				Bundle b = new Bundle();
				
				b.putString("imgUrl", imgUrl);
				
				reLoginMsg.setData(b);
				
				activity.uploadHandler.sendMessage(reLoginMsg);

			} else if (error.equals("1")) {
				
				String message = uploadJson.optString("message");
				
				Message reLoginMsg = new Message();
				
				Bundle b = new Bundle();
				
				b.putString("ErrorMsg", message);
				
				reLoginMsg.setData(b);
				
				activity.reLoginHandler.sendMessage(reLoginMsg);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

}
