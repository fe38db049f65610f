/*
 * Switches the course list into download mode "1" when the course allows downloads, highlighting
 * the download tab and rebuilding the adapter from data already loaded. A versionFlag of "1" uses
 * the flat chapter list, and "0" uses the expandable grouped list with its first group opened.
 */
package com.gardetor.activity;

import android.view.View;
import android.widget.Toast;

import com.gardetor.adapter.CourseExpandableAdapter;
import com.gardetor.adapter.CourseListAdapter;

class DownloadTabClickListener implements View.OnClickListener {
	final MyCourseListActivity activity;

	DownloadTabClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A courseDownFlag of 1 permits download mode; any other value leaves the mode unchanged
		// and only shows a toast.
		if (activity.courseDownFlag == 1) {

			activity.downloadToLayout.setEnabled(false);
			activity.lookOnlineLayout.setEnabled(true);
			activity.lookOnlineLayout.setBackgroundResource(R.color.none);
			activity.downloadToLayout
					.setBackgroundResource(R.drawable.bottom_big_btn);
			// The mode is set before the adapters are built because each adapter receives
			// currentVersionMode and item clicks read it later.
			activity.currentVersionMode = "1";
			// The toast appears only when both lists are empty; if either list holds data, the
			// adapter is rebuilt.
			if (activity.chapterTitles.size() == 0
					&& activity.groupTitles.size() == 0) {
				Toast.makeText(activity, "课程列表木有数据！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (activity.versionFlag.equals("1")) {// 旧版数据
					activity.listView.removeAllViewsInLayout();
					activity.listView.setAdapter(new CourseListAdapter(
							activity, activity.chapterTitles,
							activity.currentVersionMode, activity.videoItems));

				} else if (activity.versionFlag.equals("0")) {// 新版数据
					activity.expandableList.removeAllViewsInLayout();
					activity.expandableList
							.setAdapter(new CourseExpandableAdapter(
									activity, activity.groupTitles,
									activity.groupChildren, activity.currentVersionMode));

					activity.expandableList.expandGroup(0);
				}
			}
		} else {
			Toast.makeText(activity, "该课程在7天保退服务中，尚不能下载",
					Toast.LENGTH_SHORT).show();
		}
	}
}
