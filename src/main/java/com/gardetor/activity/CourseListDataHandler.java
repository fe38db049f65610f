package com.gardetor.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

/**
 * Applies a parsed course list from CourseListLoader to MyCourseListActivity. It copies the
 * version flag, year labels and mode, stores the list that matches the flag, then switches the
 * view and dismisses the progress dialog.
 */
class CourseListDataHandler extends Handler {
	
	final MyCourseListActivity outer;
	
	CourseListDataHandler(MyCourseListActivity outer) {
		super();
		this.outer = outer;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// These keys mirror the Bundle that CourseListLoader fills, so renaming a key on either
		// side breaks the transfer.
		outer.versionFlag = msg.getData().getString("isOldVersion");
		outer.newYear = msg.getData().getString("newyear");
		outer.oldYear = msg.getData().getString("oldyear");
		// Flag "1" carries a flat item list in msg.obj and "0" a list of child lists per chapter.
		// Any other flag stores no list but still reaches switchView.
		if (outer.versionFlag.equals("1")) {
			outer.chapterTitles = msg.getData().getStringArrayList("Objectlist");
			outer.currentVersionMode = msg.getData().getString("IsDownOrNo");
			outer.videoItems = (List<Map<String, Object>>) msg.obj;
		} else if (outer.versionFlag.equals("0")) {
			outer.groupTitles = msg.getData().getStringArrayList("Chapterlist");
			outer.currentVersionMode = msg.getData().getString("IsDownOrNo");
			outer.groupChildren = (List<List<Map<String, Object>>>) msg.obj;
		}
		// Button labels change only when a new year was sent; for example newyear "X" gives the
		// label "X版".
		if (outer.newYear != null) {
			outer.newVersionButton.setText(outer.newYear + "版");
			outer.oldVersionButton.setText(outer.oldYear + "版");
		}
		outer.switchView(outer.versionFlag);
		outer.progressDialog.dismiss();
	}
	
}
