package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class Class2LoadRunnable implements Runnable {
	final Class2Activity activity;

	Class2LoadRunnable(Class2Activity class2activity) {
		activity = class2activity;
	}

	@Override
	public void run() {
		if (!AppUtils.isNetworkAvailable(activity)) {
			Message message1 = new Message();
			Bundle bundle1 = new Bundle();
			bundle1.putString("ErrorMsg", "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519\uFF01");
			message1.setData(bundle1);
			activity.reloginHandler.sendMessage(message1);
		} else {
			String s = activity.requestChildClassList(activity.classId);
			if (AppUtils.isNotErrorMessage(s)) {
				activity.parseChildClassList(s);
				if (activity.listState.equals("none")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", activity.listState);
					message.setData(bundle);
					activity.reloginHandler.sendMessage(message);
				} else if (activity.listState.equals("data")) {
					Message message2 = new Message();
					Bundle bundle2 = new Bundle();
					bundle2.putStringArrayList("Strlist", activity.classNames);
					message2.setData(bundle2);
					activity.dataHandler.sendMessage(message2);
				}
			} else {
				Message message3 = new Message();
				Bundle bundle3 = new Bundle();
				bundle3.putString("ErrorMsg", "\u7F51\u7EDC\u5F02\u5E38\uFF01");
				message3.setData(bundle3);
				activity.reloginHandler.sendMessage(message3);
			}
		}
	}
}
