/*
 * Loads the course list for a CourseActivity and reports the result through its handlers. It
 * checks connectivity and requests the list for classId. parseCourseJson sets loadStatus and
 * subjectNames. A network failure, a bad response and the "none" result go to loadHandler under
 * "ErrorMsg", which CourseErrorHandler reads; data goes to detailHandler under "strList", the key
 * CourseListHandler reads.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class CourseLoadRunnable implements Runnable {
	final CourseActivity activity;

	CourseLoadRunnable(CourseActivity courseactivity) {
		activity = courseactivity;
	}

	@Override
	public void run() {
		// Without a network, the request is skipped and a fixed error string is reported.
		if (!AppUtils.isNetworkAvailable(activity)) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("ErrorMsg", "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519\uFF01");
			message.setData(bundle);
			activity.loadHandler.sendMessage(message);
		} else {
			String response = activity.requestCourseList(activity.classId);
			if (AppUtils.isNotErrorMessage(response)) {
				activity.parseCourseJson(response);
				// loadStatus must be read after parseCourseJson; a value other than "none" or
				// "data" sends no message, so the loading dialog stays open.
				if (activity.loadStatus.equals("none")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", activity.loadStatus);
					message.setData(bundle);
					activity.loadHandler.sendMessage(message);
				} else if (activity.loadStatus.equals("data")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("strList", activity.subjectNames);
					message.setData(bundle);
					activity.detailHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg", "\u7F51\u7EDC\u5F02\u5E38\uFF01");
				message.setData(bundle);
				activity.loadHandler.sendMessage(message);
			}
		}
	}
}
