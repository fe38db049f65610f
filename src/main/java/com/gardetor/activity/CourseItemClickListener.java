/*
 * Decides what tapping a course in the expandable list does, based on the activity's view mode and
 * login type. Mode "0" with login type "0" streams an mp4 online. Mode "1" plays the local file
 * when the course is downloaded; otherwise it starts a download under login type "0" or only warns
 * under any other login type. Before playing or downloading online it requires a network and
 * starts the activity's online check. On a non-Wi-Fi network it first asks for confirmation
 * through the confirm listeners, and the other button opens the Wi-Fi settings.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.gardetor.app.AppUtils;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;

class CourseItemClickListener implements ExpandableListView.OnChildClickListener {
	/**
	 * The activity whose list data, mode flags and user fields drive every decision; the dialog
	 * listeners built here reach it through this field.
	 */
	final MyCourseListActivity activity;

	CourseItemClickListener(MyCourseListActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Each child entry is a map whose "Course" key holds the CourseInfo for that row.
		CourseInfo course = (CourseInfo) activity.groupChildren
				.get(groupPosition).get(childPosition).get("Course");// 获取item数据
		String subject = course.getSubject();
		String videoUrl = course.getListenUrl();
		String courseid = course.getCourseId();

		// Both lists are built and packed into the bundle before branching, but only the
		// online-play paths pass the bundle to the player; local playback sends no bundle.
		ArrayList<String> videoStrList = activity.buildGroupVideoJson(
				activity.groupChildren, groupPosition);
		ArrayList<String> chapterStrList = activity.getVideoList(
				activity.groupChildren);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("videoStrList", videoStrList);
		bundle.putStringArrayList("ChapterStrList", chapterStrList);

		// 在线观看
		if (activity.currentVersionMode.equals("0")) {
			if (activity.loginType.equals("0")) {// 在线登录
				// Only URLs ending in "mp4" can be streamed; a URL ending in ".flv", for example,
				// falls through to the unsupported-video toast.
				if (videoUrl.endsWith("mp4")) {

					// 是否有可用网络

					if (AppUtils
							.isNetworkAvailable(activity)) {

						// Starts the online status check and carries on without waiting; its reply
						// arrives later at onlineStatusHandler.
						activity.checkOnline(activity.onlineStatusHandler,
								activity);

						// 判断是否是wifi网络
						if (AppUtils
								.isWifiConnected(activity)) {
							Intent intent = new Intent(activity,
									VideoActivity.class);
							intent.putExtra("userName", activity.username);
							intent.putExtra("videoId", courseid);
							intent.putExtra("videoName", subject);
							intent.putExtra("videoUrl", videoUrl);
							intent.putExtra("bundle", bundle);
							activity.startActivity(intent);
						} else {
							// On mobile data the user must confirm first; the positive listener
							// carries the same id, title, URL and bundle as the Wi-Fi path, so
							// playback is the same either way.
							new AlertDialog.Builder(activity)
									.setTitle("是否使用3G网络播放")
									.setPositiveButton("播放",
											new PlayConfirmListener(this, courseid, subject, videoUrl, bundle))
									.setNegativeButton("开启WIFI",
											new PlayWifiListener(this)).show();
						}

					} else {
						Toast.makeText(activity, "网络未连接!",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(activity,
							"该视频不支持手机播放",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity,
						"本地登录模式无法观看在线视频,请点击下载课程或离线课程观看下载视频",
						Toast.LENGTH_SHORT).show();
			}
		}
		// 观看下载视频
		else if (activity.currentVersionMode.equals("1")) {
			if (activity.loginType.equals("0")) {
				// A downloaded course plays from the path returned by getFilePath, which replaces
				// the remote URL before the extra is set.
				if (activity.isCourseDownloaded(courseid)) {// 课程已下载，直接播放本地文件

					Intent intent = new Intent(activity,
							VideoActivity.class);
					intent.putExtra("userName", activity.username);
					intent.putExtra("videoId", courseid);
					intent.putExtra("videoName", subject);
					videoUrl = activity.getFilePath(courseid);
					intent.putExtra("videoUrl", videoUrl);
					activity.startActivity(intent);

				} else {// 没有下载列表/列表中无该课程，进入下载界面
					if (videoUrl.endsWith("mp4")) {

						// 是否有可用网络
						if (AppUtils
								.isNetworkAvailable(activity)) {

							activity.checkOnline(activity.onlineStatusHandler,
									activity);

							// 判断是否是wifi网络
							if (AppUtils
									.isWifiConnected(activity)) {
								Intent intent = new Intent(activity,
										DownloadActivity.class);
								intent.putExtra("type", "down");
								intent.putExtra("userName", activity.username);
								intent.putExtra("coursename", subject);
								intent.putExtra("courseurl", videoUrl);
								intent.putExtra("courseid", courseid);
								activity.startActivity(intent);
							} else {
								// Mobile-data confirmation for downloading; the positive listener
								// sends the same extras as the Wi-Fi path above.
								new AlertDialog.Builder(activity)
										.setTitle("是否使用3G网络下载")
										.setPositiveButton("下载",
												new DownloadConfirmListener(this, subject, videoUrl, courseid))
										.setNegativeButton("开启WIFI",
												new DownloadWifiListener(this)).show();
							}

						} else {
							Toast.makeText(activity, "网络未连接!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity,
								"该视频不支持手机下载",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// Under any login type other than "0" no network is touched: only a course that is
				// already downloaded can play.
				if (activity.isCourseDownloaded(courseid)) {// 课程已下载，直接播放本地文件

					Intent intent = new Intent(activity,
							VideoActivity.class);
					intent.putExtra("userName", activity.username);
					intent.putExtra("videoId", courseid);
					intent.putExtra("videoName", subject);
					videoUrl = activity.getFilePath(courseid);
					intent.putExtra("videoUrl", videoUrl);
					activity.startActivity(intent);

				} else {
					Toast.makeText(activity, "该视频未下载完成!",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Returns true so the list treats the click as handled in every branch, including those
		// that only show a toast.
		return true;
	}
}
