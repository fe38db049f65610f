/*
 * Positive button of the forced-offline dialog on the course screen. It closes the dialog, shows a
 * progress dialog that cannot be cancelled, starts a fresh login with the stored name and
 * password, and then reloads the courses on a new thread.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gardetor.app.AppUtils;

class ReloginConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ReloginHandler owner;

	ReloginConfirmListener(ReloginHandler owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		owner.activity.progressDialog = ProgressDialog.show(owner.activity,
				null, "重新登录并刷新数据中......", true, false);
		AppUtils.startLogin(owner.activity.userName, owner.activity.userPwd,
				owner.activity.loginHandler);
		new Thread(new MyCourseLoadRunnable(owner.activity)).start();
	}
}
