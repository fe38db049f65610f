package com.gardetor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gardetor.app.AppUtils;

/**
 * Positive button of the offline dialog: logs in again with the stored credentials and reloads the
 * course list.
 */
class ReloginClickListener implements DialogInterface.OnClickListener {
	
	final OfflineDialogHandler outer;
	
	ReloginClickListener(OfflineDialogHandler outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// This progress dialog is indeterminate and can't be cancelled. CourseListDataHandler or
		// CourseListFailHandler dismisses it when loading ends.
		outer.activity.progressDialog = ProgressDialog.show(outer.activity, null, "重新登录并刷新数据中......", true, false);
		AppUtils.startLogin(outer.activity.username, outer.activity.userPwd, outer.activity.loginHandler);
		// startLogin returns once the login has finished, so the reload runs in the new session.
		new Thread(new CourseListLoader(outer.activity)).start();
	}
	
}
