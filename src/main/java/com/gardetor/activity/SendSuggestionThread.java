/*
 * Sends feedback text off the UI thread and reports back through the activity's handlers, always
 * under the key errorMsg. With a network it posts the content with apptype 1 through
 * postSuggestion. A usable reply goes to handleResponse, which leaves status and message on the
 * activity: status 1 sends message to submitHandler, status 0 to suggestHandler, and any other
 * status sends nothing. An error reply or no network puts a fixed text in message and sends it to
 * suggestHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import com.gardetor.app.AppUtils;

class SendSuggestionThread extends Thread {
	final SuggestionActivity activity;

	private String content = null;
	private Context context = null;

	public SendSuggestionThread(SuggestionActivity activity, String content,Context context) {
		this.activity=activity;
		this.content = content;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		// The context given to the constructor is used only for this network check.
		if (AppUtils.isNetworkAvailable(context)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("sayconeten", content);
			param.put("apptype", "1");
			String responseData = activity.postSuggestion(param);
			if(AppUtils.isNotErrorMessage(responseData)){
				activity.handleResponse(responseData, param);
				if (activity.status == 1) {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("errorMsg", activity.message);
						msg.setData(data);
						activity.submitHandler.sendMessage(msg);
				} else if(activity.status ==0){
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("errorMsg", activity.message);
						msg.setData(data);
						activity.suggestHandler.sendMessage(msg);
				}	
			}else{
				activity.message="网络异常!";
				Message msg=new Message();
				Bundle data = new Bundle();
				data.putString("errorMsg", activity.message);
				msg.setData(data);
				activity.suggestHandler.sendMessage(msg);			
			}
		
		} else {
			activity.message="网络未连接!";
			Message msg=new Message();
			Bundle data = new Bundle();
			data.putString("errorMsg", activity.message);
			msg.setData(data);
			activity.suggestHandler.sendMessage(msg);		
		}
		super.run();
	}

}
