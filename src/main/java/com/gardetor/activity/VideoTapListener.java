/*
 * Toggles the video controls on a confirmed single tap. Shown controls are hidden; otherwise
 * cancelHide, showControls and scheduleHide run in that order. Returning true marks the tap as
 * consumed.
 */
package com.gardetor.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoTapListener extends GestureDetector.SimpleOnGestureListener {

	final VideoActivity videoActivity;

	VideoTapListener(VideoActivity videoactivity) {
		this.videoActivity = videoactivity;
	};

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (videoActivity.controlsVisible) {
			videoActivity.hideControls();
		} else {
			videoActivity.cancelHide();
			videoActivity.showControls();
			videoActivity.scheduleHide();
		}
		return true;
	}
}
