/*
 * Handles a forced-offline notice on the course screen by closing its progress dialog and showing
 * a dialog that can't be dismissed without a choice. The user either logs in again and reloads, or
 * finishes the screen.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ReloginHandler extends Handler{
	final MyCourseActivity activity;

	ReloginHandler(MyCourseActivity activity) {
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
						"重新登录", new ReloginConfirmListener(this))
				.setNegativeButton(
						"返回主界面", new FinishDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
