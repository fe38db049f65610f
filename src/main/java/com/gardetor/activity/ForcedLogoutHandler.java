/*
 * Tells MyCourseZhuheActivity that the account was logged out elsewhere. It closes the progress
 * dialog and offers a fresh login or a return to the previous screen.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ForcedLogoutHandler extends Handler {
	
	final MyCourseZhuheActivity outer;
	
	ForcedLogoutHandler(MyCourseZhuheActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The message content is ignored; any message triggers the dialog.
		outer.progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(outer);
		// setCancelable(false) stops the back key from closing the dialog, so the user must choose
		// one of the two buttons.
		builder.setTitle("异处登录").setMessage("账号在异处登录,您被迫下线,请选择操作").setCancelable(false).setPositiveButton("重新登录", new ForcedReloginListener(this)).setNegativeButton("返回上一级", new ForcedLogoutCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
}
