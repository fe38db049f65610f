/*
 * Hides the video controls when it receives message 1 and ignores every other what value.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

class VideoPlayerHandler extends Handler {
	final VideoActivity activity;
	
	VideoPlayerHandler(VideoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.hideControls();
			break;
		default:
			break;
		}
	}

}
