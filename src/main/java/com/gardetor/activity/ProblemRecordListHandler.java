/*
 * Shows a loaded class record list on the problem record screen when a message arrives.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gardetor.adapter.ClassRecordAdapter;

import java.util.List;

class ProblemRecordListHandler extends Handler{
	final QuestionDoProblemRecordActivity activity;
	
	ProblemRecordListHandler(QuestionDoProblemRecordActivity problemrecordactivity){
		this.activity = problemrecordactivity;
	}
	
	public void handleMessage(final Message message){
		super.handleMessage(message);
		// message.obj must be a List. Each message replaces the activity's list and installs a new
		// ClassRecordAdapter over it.
		activity.classList = (List)message.obj;
		ClassRecordAdapter classRecordAdapter = new ClassRecordAdapter(activity.classList,activity);
		activity.recordListView.setAdapter(classRecordAdapter);
		// After the list is set, only the content layout stays visible.
		activity.loadingLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.noDataLayout.setVisibility(View.GONE);
	}
}
