/*
 * Loads a course's class list on a worker thread and sends the result to one of three handlers of
 * the activity. It fetches by the activity's classId, and on a usable reply parseClassList fills
 * resultStatus and classNames. Status "data" sends the names under the key classlist to
 * dataHandler, and "none" sends empty message 0 to resultHandler. A failed reply or no network
 * sends an error text under ErrorMsg to errorHandler.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class ClassListLoader implements Runnable {

	final ZuheClassActivity	activity;

	ClassListLoader(ZuheClassActivity zuheclassactivity) {

		this.activity = zuheclassactivity;
	}

	@Override
	public void run() {

		boolean netOk = AppUtils.isNetworkAvailable(activity);
		if (netOk) {
			// 有网络
			String responseJson = activity.fetchClassInfo(activity.classId);
			boolean succeed = AppUtils.isNotErrorMessage(responseJson);
			if (succeed) {// 获取课程列表成功
				activity.parseClassList(responseJson);
				// Any other resultStatus sends nothing, so the loading dialog is not closed by
				// this path.
				if (activity.resultStatus
						.equals("data")) {
					// data
					Message dataMsg = new Message();
					Bundle dataBundle = new Bundle();
					dataBundle.putStringArrayList(
							"classlist", activity.classNames);
					dataMsg.setData(dataBundle);
					activity.dataHandler.sendMessage(dataMsg);
				} else if (activity.resultStatus
						.equals("none")) {
					// none
					activity.resultHandler
							.sendEmptyMessage(0);
				}

			} else {// 获取课程列表失败
				Message nodataMsg = new Message();
				Bundle nodataBundle = new Bundle();
				// The network error text is sent, as for an error text or no answer.
				nodataBundle.putString("ErrorMsg",
						"网络异常！");
				nodataMsg.setData(nodataBundle);
				activity.errorHandler.sendMessage(nodataMsg);
			}
		} else {// 没有网络
			Message nonetMsg = new Message();
			Bundle nonetBundle = new Bundle();
			nonetBundle.putString("ErrorMsg", "网络连接出错！");
			nonetMsg.setData(nonetBundle);
			activity.errorHandler.sendMessage(nonetMsg);
		}

	}

}
