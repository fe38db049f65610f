/*
 * Maps numbered messages to UI work on the video screen: 0 advances progress, 1 refreshes the
 * position and duration texts, 2 sets the title from msg.obj, 3 calls adjustVideoSize with 4, and
 * 5 and 6 disable and enable the controls.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

class VideoMessageHandler extends Handler {
	final VideoActivity activity;

	VideoMessageHandler(VideoActivity activity) {
		this.activity=activity;
	}

	// 接受来自异步线程消息的函数
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.setTimeTexts(activity.player.getPositionText(), activity.player.getDurationText());
			break;
		case 0:
			activity.player.updateProgress();
			break;
		case 2:
			// Message 2 must carry a non-null obj.
			activity.titleNameText.setText(msg.obj.toString());
			break;
		case 3:
			activity.adjustVideoSize(4);
			break;
		case 5:
			activity.setControlsEnabled(false);
			break;
		case 6:
			activity.setControlsEnabled(true);
			break;
		default:
			break;
		}
	}

}
