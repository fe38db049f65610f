package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Download" button of the mobile-data prompt: opens DownloadActivity in "down" mode.
 */
class DownloadCourseClickListener implements DialogInterface.OnClickListener {
	
	final CourseListItemClickListener outer;
	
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
		Intent i2 = new Intent(outer.outer, DownloadActivity.class);
		// The course extras use lowercase keys ("coursename", "courseurl", "courseid"), unlike
		// "userName". These must match what DownloadActivity reads.
		i2.putExtra("type", "down");
		i2.putExtra("userName", outer.outer.username);
		i2.putExtra("coursename", courseName);
		i2.putExtra("courseurl", courseUrl);
		i2.putExtra("courseid", courseId);
		outer.outer.startActivity(i2);
	}
	
}
