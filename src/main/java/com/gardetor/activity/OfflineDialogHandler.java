/*
 * Reacts to a forced-offline notice on the course list screen by closing the progress dialog and
 * showing a non-cancelable choice between logging in again and going back. Both button listeners
 * receive this handler.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class OfflineDialogHandler extends Handler {
	final MyCourseListActivity activity;

	OfflineDialogHandler(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle("异处登录")
				.setMessage("账号在异处登录,您被迫下线,请选择操作")
				.setCancelable(false)
				.setPositiveButton(
						"重新登录",
						new ReloginClickListener(this))
				.setNegativeButton(
						"返回上一级", new FinishOnCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
