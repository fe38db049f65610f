/*
 * Loads the papers for one child category off the main thread, using the activity's buildPaperUrl
 * and parsePaperList. On resultCode 1 it sends paperList to loadHandler. On 0, a failed fetch or
 * no network, it sends an error text to errorHandler.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

//线程用于加载试卷
class Tier2LoadThread extends Thread {
	private int childId;
	final QuestionBlankExamTier2Activity activity;

	public Tier2LoadThread(QuestionBlankExamTier2Activity activity, int childId) {
		super();
		this.activity = activity;
		this.childId = childId;
	}

	@Override
	public void run() {

		super.run();
		if (AppUtils.isNetworkAvailable(this.activity)) {

			// isNotErrorMessage guards the parse, so a failed fetch skips parsing and is reported
			// as a network error.
			String resultPaperStr = activity.buildPaperUrl(childId);// 得到结果字符串
			if (AppUtils.isNotErrorMessage(resultPaperStr)) {
				activity.parsePaperList(childId, resultPaperStr);
				// resultCode and paperList are read from the activity after parsePaperList
				// returns; a code other than 0 or 1 sends nothing.
				if (activity.resultCode == 1) {
					// 把消息给Handler
					Message msg = new Message();
					msg.obj = activity.paperList;
					activity.loadHandler.sendMessage(msg);

				} else if (activity.resultCode == 0) {
					Message msg = new Message();

					Bundle data = new Bundle();
					data.putString("errorMsg", activity.errorMessage);

					msg.setData(data);
					activity.errorHandler.sendMessage(msg);

				}

			}

			else {
				activity.errorMessage = "网络异常!";
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("errorMsg", activity.errorMessage);
				msg.setData(data);
				activity.errorHandler.sendMessage(msg);
			}

		}

		else {
			activity.errorMessage = "网络未连接!";
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("errorMsg", activity.errorMessage);
			msg.setData(data);
			activity.errorHandler.sendMessage(msg);

		}

	}
}
