/*
 * Main-thread Handler for the problem record screen's failure path. The message's Bundle supplies
 * the text that is stored on the activity and shown.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ProblemRecordErrorHandler extends Handler{
	final QuestionDoProblemRecordActivity activity;
	/**
	 * The implicit no-argument Handler constructor binds to the constructing thread's Looper, so
	 * this must be created on a thread that has one.
	 */
	ProblemRecordErrorHandler(QuestionDoProblemRecordActivity problemrecordactivity){
		this.activity = problemrecordactivity;
	}
	
	/**
	 * Shows errorMsg from the bundle, hides loading and content, and shows the no-data view.
	 */
	public void handleMessage(final Message msg){
		super.handleMessage(msg);
		activity.message = msg.getData().getString("errorMsg");
		Toast.makeText(activity, activity.message, 100).show();
		activity.loadingLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.GONE);
		activity.noDataLayout.setVisibility(View.VISIBLE);
	}
}
