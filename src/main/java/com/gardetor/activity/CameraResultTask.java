/*
 * Uploads the chosen image on a worker thread and reads the JSON reply left in uploadResponse. An
 * "error" of "0" sends the returned url under "imgUrl" to updateHandler, and "1" sends the
 * URL-decoded message to reloadHandler. Any other value sends nothing, and exceptions are only
 * printed.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import java.net.URLDecoder;

import org.json.JSONObject;

class CameraResultTask extends Thread {

	final AnswerTInfosActivity activity;

	CameraResultTask(AnswerTInfosActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			activity.uploadImage();
			JSONObject result = new JSONObject(activity.uploadResponse);
			String error = result.optString("error");
			if (error.equals("0")) {
				String imgUrl = result.optString("url");
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("imgUrl", imgUrl);
				msg.setData(b);
				activity.updateHandler.sendMessage(msg);
			} else if (error.equals("1")) {
				String errorMessage = result.optString("message");
				errorMessage = URLDecoder.decode(errorMessage);
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("ErrorMsg", errorMessage);
				msg.setData(b);
				activity.reloadHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
