/*
 * Receives the subject names loaded for CourseActivity, dismisses the loading dialog and binds a
 * new CourseListAdapter over those names and courseList to the activity's list view.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import com.gardetor.adapter.CourseListAdapter;

class CourseListHandler extends Handler {
	final CourseActivity activity;

	CourseListHandler(CourseActivity courseactivity) {
		super();
		this.activity = courseactivity;
	}

	@Override
	public void handleMessage(Message message) {
		// The "strList" key matches the one CourseLoadRunnable uses for its data message.
		activity.subjectNames = message.getData().getStringArrayList("strList");
		activity.loadingDialog.dismiss();
		CourseListAdapter courselistadapter = new CourseListAdapter(
				activity, activity.subjectNames, "0", activity.courseList);
		activity.getListView().setAdapter(courselistadapter);
	}
}
