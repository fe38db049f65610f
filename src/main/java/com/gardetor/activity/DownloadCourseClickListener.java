/*
 * Positive button of the mobile-data download prompt. It starts DownloadActivity with the same
 * "down" extras as the Wi-Fi path in CourseListItemClickListener.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadCourseClickListener implements DialogInterface.OnClickListener {
	
	final CourseListItemClickListener outer;
	
	/**
	 * The course values are captured when the dialog is built, so the download uses the row that
	 * was tapped.
	 */
	private final String courseName;
	
	private final String courseUrl;
	
	private final String courseId;
	
	DownloadCourseClickListener(CourseListItemClickListener outer, String courseName, String courseUrl, String courseId) {
		this.outer = outer;
		this.courseName = courseName;
		this.courseUrl = courseUrl;
		this.courseId = courseId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// outer.outer is the MyCourseListActivity that owns the row listener.
		Intent intent = new Intent(outer.outer, DownloadActivity.class);
		intent.putExtra("type", "down");
		intent.putExtra("userName", outer.outer.username);
		intent.putExtra("coursename", courseName);
		intent.putExtra("courseurl", courseUrl);
		intent.putExtra("courseid", courseId);
		outer.outer.startActivity(intent);
	}
	
}
