/*
 * Shows the "ErrorMsg" text as a short toast and finishes AnswerTMainActivity, so every error
 * reported to this handler closes the screen.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnswerTMainErrorHandler extends Handler 
{
	final AnswerTMainActivity activity;

	AnswerTMainErrorHandler(AnswerTMainActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		activity.message=msg.getData().getString("ErrorMsg");
		Toast.makeText(activity,activity.message,Toast.LENGTH_SHORT).show();
		activity.finish();
	}

}
