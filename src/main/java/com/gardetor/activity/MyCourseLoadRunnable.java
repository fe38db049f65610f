/*
 * Background task that fetches the class list, lets the activity parse it, then routes by the
 * activity's string status: "1" sends courseList to loadHandler, "0" sends the server message to
 * loginHandler, "2" signals listHandler. Any other status sends nothing.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class MyCourseLoadRunnable implements Runnable {
	final MyCourseActivity activity;

	MyCourseLoadRunnable(MyCourseActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (AppUtils.isNetworkAvailable(activity)) {
			String courseResponse = activity.requestClassList();
			if (AppUtils.isNotErrorMessage(courseResponse)) {
				activity.parseClassList(courseResponse);
				// 检查返回状态
				if (activity.status.equals("1")) {
					Message msg = new Message();
					msg.obj = activity.courseList;
					activity.loadHandler.sendMessage(msg);
					// Only the success branch dismisses progressDialog in this method.
					activity.progressDialog.dismiss();

				} else if (activity.status.equals("0")) {// 异常状况
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("ErrorMsg", activity.message);
					msg.setData(b);
					activity.loginHandler.sendMessage(msg);
				} else if (activity.status.equals("2")) {
					activity.listHandler.sendEmptyMessage(0);
				}
			} else {
				// Network failures reuse loginHandler with the same "ErrorMsg" key as the status-0
				// branch.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("ErrorMsg", "网络异常！");
				msg.setData(b);
				activity.loginHandler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("ErrorMsg", "网络连接出错！");
			msg.setData(b);
			activity.loginHandler.sendMessage(msg);
		}
	}
}
