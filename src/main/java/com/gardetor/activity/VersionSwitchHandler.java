/*
 * Falls back to the old data format. It takes the "OldClass" value as the version parameter,
 * replaces any open progress dialog, sets the version buttons and background to the old state, and
 * reloads on a CourseListLoader thread.
 */
package com.gardetor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class VersionSwitchHandler extends Handler {
	final MyCourseListActivity activity;

	VersionSwitchHandler(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		activity.oldVersionParam = data.getString("OldClass");
		// The earlier dialog is dismissed first so that only the new progress dialog stays on
		// screen.
		if (activity.progressDialog != null) {// 关闭已有的加载框
			activity.progressDialog.dismiss();
		}
		activity.progressDialog = ProgressDialog.show(activity,
				null, "新版木有数据，正切换到旧版中...", true, true);
		activity.newVersionButton.setEnabled(true);
		activity.oldVersionButton.setEnabled(false);
		activity.downModeLayout.setBackgroundResource(R.drawable.newold3);
		new Thread(new CourseListLoader(activity)).start();
	}
}
