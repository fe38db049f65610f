/*
 * Ends a failed class list load in MyCourseZhuheActivity by closing the progress dialog and
 * toasting the error.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ZhuheLoadErrorHandler extends Handler {
	
	final MyCourseZhuheActivity outer;
	
	ZhuheLoadErrorHandler(MyCourseZhuheActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The text stays local and is not stored on the activity, unlike ZhuheErrorHandler.
		String errorMessage = msg.getData().getString("ErrorMsg");
		outer.progressDialog.dismiss();
		Toast.makeText(outer, errorMessage, Toast.LENGTH_SHORT).show();
	}
	
}
