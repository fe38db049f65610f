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
		if (!AppUtils.isNetworkAvailable(activity)) {
			Message message1 = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putString("ErrorMsg", "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519\uFF01");
			message1.setData(bundle1);
			activity.loadHandler.sendMessage(message1);
		} else {
			String s = activity.requestCourseList(activity.classId);
			if (AppUtils.isNotErrorMessage(s)) {
				activity.parseCourseJson(s);
				if (activity.loadStatus.equals("none")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", activity.loadStatus);
					message.setData(bundle);
					activity.loadHandler.sendMessage(message);
				} else if (activity.loadStatus.equals("data")) {
					Message message2 = new Message();
					Bundle bundle2 = new Bundle();
					bundle2.putStringArrayList("strList", activity.subjectNames);
					message2.setData(bundle2);
					activity.detailHandler.sendMessage(message2);
				}
			} else {
				Message message3 = new Message();
				Bundle bundle3 = new Bundle();
				bundle3.putString("ErrorMsg", "\u7F51\u7EDC\u5F02\u5E38\uFF01");
				message3.setData(bundle3);
				activity.loadHandler.sendMessage(message3);
			}
		}
	}
}
