/*
 * Shows the message's newSeconds count as mm:ss and stores that count on the activity.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DoExamTimerHandler extends Handler {
	final QuestionDoExamActivity activity;

	DoExamTimerHandler(QuestionDoExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		activity.elapsedSeconds = b.getInt("newSeconds");

		// Both parts start as "00" and keep that value when a part is negative; -5 seconds gives 0
		// minutes and a remainder of -5, so "00:00".
		String minStr = "00";
		String secondStr = "00";
		// 分钟
		if (activity.elapsedSeconds / 60 >= 10) {
			minStr = String.valueOf(activity.elapsedSeconds / 60);
		} else if (activity.elapsedSeconds / 60 >= 0
				&& activity.elapsedSeconds / 60 < 10) {
			minStr = "0" + String.valueOf(activity.elapsedSeconds / 60);
		}
		// 秒
		if (activity.elapsedSeconds % 60 >= 10) {
			secondStr = String.valueOf(activity.elapsedSeconds % 60);
		} else if (activity.elapsedSeconds % 60 >= 0
				&& activity.elapsedSeconds % 60 < 10) {
			secondStr = "0" + String.valueOf(activity.elapsedSeconds % 60);
		}
		// Minutes do not wrap at 60: 605 seconds prints "10:05" and 3725 prints "62:05".
		String tempElapsedTime = minStr + ":" + secondStr;

		// 设置时间
		activity.timeCountText.setText(tempElapsedTime);

	}
}
