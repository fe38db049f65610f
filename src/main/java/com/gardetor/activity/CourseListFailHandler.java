/*
 * Ends a failed course list load: it clears the content views, closes the progress dialog and
 * toasts the error text.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CourseListFailHandler extends Handler {
	
	final MyCourseListActivity outer;
	
	CourseListFailHandler(MyCourseListActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		outer.statusMessage = msg.getData().getString("ErrorMsg");
		// Removing every child view leaves no rows from an earlier load on screen beside the
		// error.
		outer.contentLayout.removeAllViews();
		outer.progressDialog.dismiss();
		Toast.makeText(outer, outer.statusMessage, Toast.LENGTH_SHORT).show();
	}
	
}
