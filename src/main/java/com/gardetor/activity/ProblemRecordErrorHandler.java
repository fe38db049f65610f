package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProblemRecordErrorHandler extends Handler{
	final QuestionDoProblemRecordActivity activity;
	ProblemRecordErrorHandler(QuestionDoProblemRecordActivity problemrecordactivity){
		this.activity = problemrecordactivity;
	}
	
	/**
	 * Shows errorMsg from the bundle, hides loading and content, and shows the no-data view, where
	 * 8 is GONE and 0 is VISIBLE.
	 */
	public void handleMessage(final Message msg){
		super.handleMessage(msg);
		activity.message = msg.getData().getString("errorMsg");
		Toast.makeText(activity, activity.message, 100).show();
		activity.loadingLayout.setVisibility(8);
		activity.contentLayout.setVisibility(8);
		activity.noDataLayout.setVisibility(0);
	}
}
