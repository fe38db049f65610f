/*
 * Switches the course list into online viewing mode "0": it highlights the online tab, re-enables
 * the download tab and rebuilds the adapter for the current data format from the lists already
 * loaded.
 */
package com.gardetor.activity;

import android.view.View;

import com.gardetor.adapter.CourseExpandableAdapter;
import com.gardetor.adapter.CourseListAdapter;

class OnlineTabClickListener implements View.OnClickListener {
	final MyCourseListActivity activity;

	OnlineTabClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.downloadToLayout.setEnabled(true);
		activity.lookOnlineLayout.setEnabled(false);
		activity.lookOnlineLayout
				.setBackgroundResource(R.drawable.bottom_big_btn);
		activity.downloadToLayout.setBackgroundResource(R.color.none);
		// The mode is set before the adapters are created, so they and later item clicks see "0".
		activity.currentVersionMode = "0";
		if (activity.versionFlag.equals("1")) {// 旧版数据
			activity.listView.removeAllViewsInLayout();
			activity.listView.setAdapter(new CourseListAdapter(activity,
					activity.chapterTitles, activity.currentVersionMode,
					activity.videoItems));

		} else if (activity.versionFlag.equals("0")) {// 新版数据
			activity.expandableList.removeAllViewsInLayout();
			activity.expandableList.setAdapter(new CourseExpandableAdapter(activity,
					activity.groupTitles, activity.groupChildren,
					activity.currentVersionMode));

			// No empty-list toast is shown here; the first group is expanded only when at least
			// one group exists, so an empty list just shows nothing.
			if (activity.groupTitles.size() != 0)
				activity.expandableList.expandGroup(0);
		}

	}
}
