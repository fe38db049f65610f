/*
 * Positive button of the mobile-data playback prompt. It starts VideoActivity with the same extras
 * as the Wi-Fi path, including the bundle of video JSON strings.
 */
package com.gardetor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class PlayVideoClickListener implements DialogInterface.OnClickListener {
	
	final CourseListItemClickListener outer;
	
	/**
	 * Each value is fixed when the dialog is built, so playback uses the row that was tapped even
	 * if the list changes later.
	 */
	private final String videoId;
	
	private final String videoName;
	
	private final String videoUrl;
	
	private final Bundle bundle;
	
	PlayVideoClickListener(CourseListItemClickListener outer, String videoId,
			String videoName, String videoUrl, Bundle bundle) {
		this.outer = outer;
		this.videoId = videoId;
		this.videoName = videoName;
		this.videoUrl = videoUrl;
		this.bundle = bundle;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// outer.outer is the MyCourseListActivity, used both as the Context and to start the
		// activity.
		Intent intent = new Intent(outer.outer, VideoActivity.class);
		intent.putExtra("userName", outer.outer.username);
		intent.putExtra("videoId", videoId);
		intent.putExtra("videoName", videoName);
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("bundle", bundle);
		outer.outer.startActivity(intent);
	}
	
}
