package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;

class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final String youtube;
	private final String subject;
	private final String courseid;
	final CourseItemClickListener owner;

	DownloadConfirmListener(CourseItemClickListener owner, String subject, String youtube, String courseid) {
		this.owner = owner;
		this.subject = subject;
		this.youtube = youtube;
		this.courseid = courseid;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity, DownloadActivity.class);
		intent.putExtra("type", "down");
		intent.putExtra("userName", owner.activity.username);
		intent.putExtra("coursename", subject);
		intent.putExtra("courseurl", youtube);
		intent.putExtra("courseid", courseid);
		owner.activity.startActivity(intent);
	}
}
