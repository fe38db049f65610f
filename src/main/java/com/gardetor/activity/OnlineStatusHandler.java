/*
 * Receives the result of the online check, closes the progress dialog and stores the "isOnline"
 * string. Any value other than exactly "True", including a missing one, starts a new login with
 * the saved name and password.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gardetor.app.AppUtils;

class OnlineStatusHandler extends Handler {
	final MyCourseListActivity activity;

	OnlineStatusHandler(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle data = msg.getData();
		activity.onlineStatus = data.getString("isOnline");

		if (!"True".equals(activity.onlineStatus)) {// 未登录
			AppUtils.startLogin(activity.username, activity.userPwd,
					activity.loginHandler);
		}
	}
}
