/*
 * Shows the video popups when the main queue goes idle, each only if it exists and the surface
 * view is shown. The controls go at the bottom with popupHeight and the title at the top, 50
 * pixels high, both at screen width.
 */
package com.gardetor.activity;

import android.os.MessageQueue;
import android.view.Gravity;

class VideoIdleHandler implements MessageQueue.IdleHandler {
	final VideoActivity activity;
	
	VideoIdleHandler(VideoActivity activity) {
	 this.activity=activity;	
	}

	@Override
	public boolean queueIdle() {
		if (activity.controlPopup != null && activity.surfaceView.isShown()) {
			activity.controlPopup.showAtLocation(activity.surfaceView, Gravity.BOTTOM, 0, 0);
			activity.controlPopup.update(0, 0, VideoActivity.screenWidth, VideoActivity.popupHeight);
		}
		if (activity.titlePopup != null && activity.surfaceView.isShown()) {
			activity.titlePopup.showAtLocation(activity.surfaceView, Gravity.TOP, 0, 0);
			activity.titlePopup.update(0, 0, VideoActivity.screenWidth, 50);
		}
		// Returning false removes this idle handler after its first run.
		return false;
	}

}
