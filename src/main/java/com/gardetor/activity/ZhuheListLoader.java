package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

/**
 * Fetches and parses the child classes of classId in the background. Results go to dataHandler and
 * network errors to loadErrorHandler.
 */
class ZhuheListLoader implements Runnable {
	
	final MyCourseZhuheActivity outer;
	
	ZhuheListLoader(MyCourseZhuheActivity outer) {
		this.outer = outer;
	}
	
	public void run() {
		if (com.gardetor.app.AppUtils.isNetworkAvailable(outer)) {
			String responseJson = outer.fetchChildClasses(outer.classId);
			if (com.gardetor.app.AppUtils.isNotErrorMessage(responseJson)) {
				outer.parseChildClasses(responseJson);
				// serverStatus "1" sends classItems and "2" signals forcedLogoutHandler. Any other
				// value sends nothing.
				if (outer.serverStatus.equals("1")) {
					Message msg = new Message();
					msg.obj = outer.classItems;
					outer.dataHandler.sendMessage(msg);
				} else if (outer.serverStatus.equals("2")) {
					outer.forcedLogoutHandler.sendEmptyMessage(0);
				}
			} else {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("ErrorMsg", "网络异常！");
				msg.setData(data);
				outer.loadErrorHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("ErrorMsg", "网络连接出错！");
			msg.setData(data);
			outer.loadErrorHandler.sendMessage(msg);
		}
	}
	
}
