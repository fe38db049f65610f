/*
 * Positive button of the mobile-data download prompt. It opens the download screen with type
 * "down", the course captured when the prompt was built, and the user name taken from the owning
 * click listener's activity.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final String courseUrl;
	private final String courseName;
	private final String courseid;
	final CourseItemClickListener owner;

	/**
	 * The arguments come in the order name, URL, id, which differs from PlayConfirmListener, so
	 * callers must keep this order.
	 */
	DownloadConfirmListener(CourseItemClickListener owner, String courseName, String courseUrl, String courseid) {
		this.owner = owner;
		this.courseName = courseName;
		this.courseUrl = courseUrl;
		this.courseid = courseid;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity, DownloadActivity.class);
		intent.putExtra("type", "down");
		intent.putExtra("userName", owner.activity.username);
		intent.putExtra("coursename", courseName);
		intent.putExtra("courseurl", courseUrl);
		intent.putExtra("courseid", courseid);
		owner.activity.startActivity(intent);
	}
}
