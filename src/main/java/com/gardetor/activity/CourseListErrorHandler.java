/*
 * Toasts a course list error and keeps its text in statusMessage.
 */
package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CourseListErrorHandler extends Handler {
	
	final MyCourseListActivity outer;
	
	CourseListErrorHandler(MyCourseListActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Unlike CourseListFailHandler, this leaves the content views and the progress dialog as
		// they are.
		outer.statusMessage = msg.getData().getString("ErrorMsg");
		Toast.makeText(outer, outer.statusMessage, Toast.LENGTH_SHORT).show();
	}
	
}
