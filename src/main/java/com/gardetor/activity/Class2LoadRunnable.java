/*
 * Runs the child-class load for a Class2Activity and reports back through that activity's
 * handlers. It checks connectivity and then fetches the list for the activity's classId.
 * parseChildClassList sets listState and classNames, and the branches below read them. A network
 * failure, a bad response and the "none" result are posted to reloginHandler under "ErrorMsg", and
 * data is posted to dataHandler under "Strlist".
 */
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
		// With no network, no request is made and a fixed error string is posted instead.
		if (!AppUtils.isNetworkAvailable(activity)) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("ErrorMsg", "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519\uFF01");
			message.setData(bundle);
			activity.reloginHandler.sendMessage(message);
		} else {
			String response = activity.requestChildClassList(activity.classId);
			if (AppUtils.isNotErrorMessage(response)) {
				activity.parseChildClassList(response);
				// listState is read only after parseChildClassList has run; if it is neither
				// "none" nor "data", no message is sent.
				if (activity.listState.equals("none")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("ErrorMsg", activity.listState);
					message.setData(bundle);
					activity.reloginHandler.sendMessage(message);
				} else if (activity.listState.equals("data")) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("Strlist", activity.classNames);
					message.setData(bundle);
					activity.dataHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("ErrorMsg", "\u7F51\u7EDC\u5F02\u5E38\uFF01");
				message.setData(bundle);
				activity.reloginHandler.sendMessage(message);
			}
		}
	}
}
