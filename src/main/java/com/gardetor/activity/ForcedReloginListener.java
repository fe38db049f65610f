package com.gardetor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.gardetor.app.AppUtils;

/**
 * Logs in again with the stored credentials and restarts ZhuheListLoader on a new thread.
 */
class ForcedReloginListener implements DialogInterface.OnClickListener {
	
	final ForcedLogoutHandler outer;
	
	ForcedReloginListener(ForcedLogoutHandler outer) {
		this.outer = outer;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		outer.outer.progressDialog = ProgressDialog.show(outer.outer, null, "重新登录并刷新数据中......", true, false);
		AppUtils.startLogin(outer.outer.userName, outer.outer.userPwd, outer.outer.loginHandler);
		// startLogin returns once the login has finished, so the reload runs in the new session.
		new Thread(new ZhuheListLoader(outer.outer)).start();
	}
	
}
