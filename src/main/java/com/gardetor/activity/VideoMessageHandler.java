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
			activity.setTimeTexts(activity.player.getCurrentTimeText(), activity.player.getTotalTimeText());
			break;
		case 0:
			activity.player.start();
			break;
		case 2:
			activity.titleNameText.setText(msg.obj.toString());
			break;
		case 3:
			activity.showMessage(4);
			break;
		case 5:
			activity.setButtonPress(false);
			break;
		case 6:
			activity.setButtonPress(true);
			break;
		default:
			break;
		}
	}

}
