/*
 * Loads the chapter list for one category off the main thread and reports to the activity's
 * handlers. It checks the network, fetches with buildChapterUrl and parses with parseChapterList.
 * On resultCode 1 it sends chapterList to loadHandler. On 0, or on a fetch or network failure, it
 * sends an error text to errorHandler.
 */
package com.gardetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

//线程用于加载章节列表
class ExerciseTierLoadThread extends Thread {
	private String classId;
	/**
	 * The network check uses this context rather than the activity.
	 */
	private Context context;
	final QuestionBlankExerciseTierActivity activity;

	public ExerciseTierLoadThread(QuestionBlankExerciseTierActivity activity,
			String classId, Context context) {
		super();
		this.activity = activity;
		this.classId = classId;
		this.context = context;
	}

	@Override
	public void run() {

		super.run();
		if (AppUtils.isNetworkAvailable(this.context)) {

			String resultPaperStr = activity.buildChapterUrl(classId);// 得到结果字符串
			if (AppUtils.isNotErrorMessage(resultPaperStr)) {
				activity.parseChapterList(classId, resultPaperStr);// 解析
				// A resultCode other than 0 or 1 sends no message, which leaves the screen on its
				// loader.
				if (activity.resultCode == 1) {
					// 把消息给Handler
					Message msg = new Message();
					msg.obj = activity.chapterList;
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
