/*
 * Takes the course list loaded off the main thread from the message object, stores it on the
 * activity and shows it in the activity's list through a new text adapter.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.TextItemAdapter;

import java.util.List;

class CourseDataHandler extends Handler {
	final MyCourseActivity activity;

	CourseDataHandler(MyCourseActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.courseList = (List) msg.obj;
		TextItemAdapter adapter = new TextItemAdapter(activity,
				activity.courseList);
		activity.getListView().setAdapter(adapter);
	}
}
