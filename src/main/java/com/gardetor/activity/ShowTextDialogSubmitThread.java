/*
 * Submits the edited question off the UI thread and picks a handler for the outcome. With a
 * network, a reply from postQuestion that is not an error text goes to parseResult, which sets
 * status and message on the activity. Status 1 is sent to updateHandler under isOk, and any other
 * status, null included, sends message to submitHandler under ErrorMsg. An error reply or no
 * network stores a fixed text and sends it to submitHandler.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class ShowTextDialogSubmitThread extends Thread {
	final ShowTextDialogActivity activity;

	ShowTextDialogSubmitThread(ShowTextDialogActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {		
		super.run();
		if(AppUtils.isNetworkAvailable(activity)){
			String data=activity.postQuestion();
			if(AppUtils.isNotErrorMessage(data)){
			activity.parseResult(data);
				if("1".equals(activity.status)){
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("isOk",activity. status);
					msg.setData(bundle);
					activity.updateHandler.sendMessage(msg);
				}else{
					Message msg=new Message();
					Bundle bundle=new Bundle();
					bundle.putString("ErrorMsg",activity. message);
					msg.setData(bundle);
					activity.submitHandler.sendMessage(msg);
				}		
			}else{
				activity. message="网络异常!";
				Message msg=new Message();
				Bundle bundle=new Bundle();
				bundle.putString("ErrorMsg",activity. message);
				msg.setData(bundle);
				activity.submitHandler.sendMessage(msg);
			}			
		}else{
			activity.message="网络未连接!";
			Message msg=new Message();
			Bundle bundle=new Bundle();
			bundle.putString("ErrorMsg",activity. message);
			msg.setData(bundle);
			activity.submitHandler.sendMessage(msg);
		}
	}

}
