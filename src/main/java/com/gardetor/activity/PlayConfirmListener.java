/*
 * Positive button of the mobile-data playback prompt. It opens the video player with the id,
 * title, stream URL and chapter bundle captured when the prompt was built, the same extras as the
 * Wi-Fi path in CourseItemClickListener.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class PlayConfirmListener implements android.content.DialogInterface.OnClickListener {
	private final String videoUrl;
	private final String subject;
	private final String courseid;
	private final Bundle bundle;
	final CourseItemClickListener owner;

	/**
	 * The arguments come in the order id, subject, URL, bundle, which differs from
	 * DownloadConfirmListener.
	 */
	PlayConfirmListener(CourseItemClickListener owner, String courseid, String subject, String videoUrl, Bundle bundle) {
		this.owner = owner;
		this.courseid = courseid;
		this.subject = subject;
		this.videoUrl = videoUrl;
		this.bundle = bundle;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity, VideoActivity.class);
		intent.putExtra("userName", owner.activity.username);
		intent.putExtra("videoId", courseid);
		intent.putExtra("videoName", subject);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("bundle", bundle);
		owner.activity.startActivity(intent);
	}
}
