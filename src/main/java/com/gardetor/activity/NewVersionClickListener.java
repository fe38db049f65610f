/*
 * Switches the course list to the new data format by clearing all four lists, flipping the version
 * buttons and background, then reloading. Login type "0" shows a progress dialog and loads on a
 * CourseListLoader thread. Login type "1" loads directly through loadCourses, forces mode "1" and
 * switches the view.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.view.View;

class NewVersionClickListener implements View.OnClickListener {
	final MyCourseListActivity activity;

	NewVersionClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A value of "0" selects the new format for whichever loader runs next.
		activity.oldVersionParam = "0";
		activity.chapterTitles.clear();
		activity.videoItems.clear();
		activity.groupTitles.clear();
		activity.groupChildren.clear();
		activity.newVersionButton.setEnabled(false);
		activity.oldVersionButton.setEnabled(true);
		activity.autoLoad = false;
		// 设置新版的背景
		activity.downModeLayout.setBackgroundResource(R.drawable.newold2);
		if (activity.loginType.equals("0")) {// 在线状态
			activity.progressDialog = ProgressDialog.show(activity, null,
					"新版数据加载中......", true, true);
			new Thread(new CourseListLoader(activity)).start();
		} else if (activity.loginType.equals("1")) {
			activity.loadCourses(activity.myClassId,
					activity.oldVersionParam, activity.autoLoad);
			activity.currentVersionMode = "1";
			activity.switchView(activity.versionFlag);
		}
	}
}
