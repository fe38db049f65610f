package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

//线程用于加载分类列表
class ExamTierLoadThread extends Thread {
	final QuestionBlankExamTierActivity activity;

	ExamTierLoadThread(QuestionBlankExamTierActivity activity) {
		this.activity = activity;
	}

	/**
	 * Network check, then fetch, then parse, then one message. On status 1 the lists go to
	 * loadHandler. On 0, or on a fetch or network failure, the error text goes to errorHandler.
	 * Any other status sends nothing.
	 */
	@Override
	public void run() {
		super.run();

		if (AppUtils.isNetworkAvailable(this.activity)) {

			String resultTierStr = activity.buildClassUrl();// 得到结果字符串
			if (AppUtils.isNotErrorMessage(resultTierStr)) {
				activity.parseClassList(resultTierStr);// 解析
				if (activity.status == 1) {
					// 把消息给Handler
					Message msg = new Message();
					Bundle data = new Bundle();
					// Titles ride in the Bundle and the list in msg.obj. ExamTierListHandler reads
					// both under these names.
					data.putStringArrayList("classStrs", activity.classNames);
					msg.setData(data);
					msg.obj = activity.classList;
					activity.loadHandler.sendMessage(msg);

				} else if (activity.status == 0) {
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
