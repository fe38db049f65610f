/*
 * Mirrors the new-version listener for the old data format: it clears all four lists, flips the
 * version buttons and background, then reloads. Login type "0" loads on a CourseListLoader thread
 * behind a progress dialog. Login type "1" loads directly through loadCourses, forces mode "1" and
 * switches the view.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.view.View;

class OldVersionClickListener implements View.OnClickListener {
	final MyCourseListActivity activity;

	OldVersionClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A value of "1" selects the old format for whichever loader runs next.
		activity.oldVersionParam = "1";
		activity.chapterTitles.clear();
		activity.videoItems.clear();
		activity.groupTitles.clear();
		activity.groupChildren.clear();
		activity.oldVersionButton.setEnabled(false);
		activity.newVersionButton.setEnabled(true);
		activity.autoLoad = false;
		// 设置旧版的背景
		activity.downModeLayout.setBackgroundResource(R.drawable.newold3);
		if (activity.loginType.equals("0")) {// 在线状态
			activity.progressDialog = ProgressDialog.show(activity, null,
					"旧版数据加载中......", true, true);
			new Thread(new CourseListLoader(activity)).start();
		} else if (activity.loginType.equals("1")) {
			activity.loadCourses(activity.myClassId,
					activity.oldVersionParam, activity.autoLoad);
			activity.currentVersionMode = "1";
			activity.switchView(activity.versionFlag);
		}
	}
}
