/*
 * Handles submission replies posted under "ErrorMsg". Any text except "none" is toasted, and the
 * exact success text also closes the activity.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class AnswerSubmitHandler extends Handler {
	final AnswerTInfosActivity activity;
	AnswerSubmitHandler(AnswerTInfosActivity activity){
		super();
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.message = msg.getData().getString("ErrorMsg");
		if(!activity.message.equals("none")){
			if(activity.message.equals("提交成功!")){
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
				activity.finish();
			}
			else{
				Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
			}
				
		}
		// Runs on every message so the loading overlay does not stay up after a reply.
		activity.loadLayout.setVisibility(View.GONE);
		activity.answerInfoLayout.setVisibility(View.VISIBLE);
	}
}
