/*
 * Loads the course list for MyCourseListActivity and reports the outcome by sending messages to
 * the activity's handlers. It fetches with myClassId and oldVersionParam, parses the reply into
 * activity fields, then picks a handler from serverStatus, chapterStatus and versionFlag.
 * dataHandler gets the lists, loadFailHandler gets error text, versionSwitchHandler gets a retry
 * with the old version, and forcedLogoutHandler gets a logout signal.
 */
package com.gardetor.activity;

import android.os.Bundle;
import android.os.Message;

import com.gardetor.app.AppUtils;

class CourseListLoader implements Runnable {
	
	final MyCourseListActivity outer;
	
	CourseListLoader(MyCourseListActivity outer) {
		this.outer = outer;
	}
	
	public void run() {
		// No network at all gives "网络连接出错", while a bad or empty reply gives "网络异常！", so the two
		// failures show different text.
		if (AppUtils.isNetworkAvailable(outer)) {
			String responseJson = outer.fetchClassList(outer.myClassId, outer.oldVersionParam);
			// A null response, or one that isNotErrorMessage rejects, is reported to
			// loadFailHandler as a network error.
			if ((responseJson != null) && AppUtils.isNotErrorMessage(responseJson)) {
				// The branches below read serverStatus, chapterStatus, versionFlag and the lists
				// from activity fields after this parse, so they see whatever it left there.
				outer.parseClassList(responseJson, outer.autoLoad);
				// serverStatus "1" sends the data, "0" sends statusMessage as an error, and "2"
				// signals forcedLogoutHandler. Any other value sends nothing.
				if (outer.serverStatus.equals("1")) {
					// A chapterStatus other than "1" or "0" sends no message, and any progress
					// dialog stays open.
					if (outer.chapterStatus.equals("1")) {
						if (outer.versionFlag.equals("1")) {
							// The Bundle keys must match those CourseListDataHandler reads; flag
							// "1" sends videoItems and chapterTitles.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putStringArrayList("Objectlist", outer.chapterTitles);
							data.putString("IsDownOrNo", outer.currentVersionMode);
							data.putString("isOldVersion", outer.versionFlag);
							data.putString("newyear", outer.newYear);
							data.putString("oldyear", outer.oldYear);
							msg.obj = outer.videoItems;
							msg.setData(data);
							outer.dataHandler.sendMessage(msg);
						} else if (outer.versionFlag.equals("0")) {
							// Flag "0" sends groupChildren and groupTitles instead; any other flag
							// sends nothing.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putStringArrayList("Chapterlist", outer.groupTitles);
							data.putString("IsDownOrNo", outer.currentVersionMode);
							data.putString("isOldVersion", outer.versionFlag);
							data.putString("newyear", outer.newYear);
							data.putString("oldyear", outer.oldYear);
							msg.obj = outer.groupChildren;
							msg.setData(data);
							outer.dataHandler.sendMessage(msg);
						}
					} else if (outer.chapterStatus.equals("0")) {
						// On the first auto load, an empty chapter result sets oldVersionParam to
						// "1" and notifies versionSwitchHandler. autoLoad is cleared first, so the
						// next such result reports statusMessage instead of repeating.
						if (outer.autoLoad) {
							outer.autoLoad = false;
							outer.oldVersionParam = "1";
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("OldClass", outer.oldVersionParam);
							msg.setData(data);
							outer.versionSwitchHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("ErrorMsg", outer.statusMessage);
							msg.setData(data);
							outer.loadFailHandler.sendMessage(msg);
						}
					}
				} else if (outer.serverStatus.equals("0")) {
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putString("ErrorMsg", outer.statusMessage);
					msg.setData(data);
					outer.loadFailHandler.sendMessage(msg);
				} else if (outer.serverStatus.equals("2")) {
					outer.forcedLogoutHandler.sendEmptyMessage(0);
				}
			} else {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("ErrorMsg", "网络异常！");
				msg.setData(data);
				outer.loadFailHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("ErrorMsg", "网络连接出错");
			msg.setData(data);
			outer.loadFailHandler.sendMessage(msg);
		}
	}
	
}
