/*
 * Handles a tap on a course row in MyCourseListActivity. Mode "0" streams the video and mode "1"
 * plays a downloaded copy or starts a download. Both paths need loginType "0" for network use, a
 * URL ending in "mp4" and a live network. Without Wi-Fi they ask first through a dialog whose
 * listeners start the same activity or open the Wi-Fi settings.
 */
package com.gardetor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.gardetor.app.AppUtils;
import com.gardetor.model.CourseInfo;

import java.util.ArrayList;

class CourseListItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyCourseListActivity outer;
	
	CourseListItemClickListener(MyCourseListActivity outer) {
		this.outer = outer;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes videoItems directly, so the tapped row must line up with that list's
		// order.
		CourseInfo course = (CourseInfo) outer.videoItems.get(position).get("Course");
		String courseName = course.getSubject();
		String courseUrl = course.getListenUrl();
		String courseId = course.getCourseId();
		
		// The JSON list of every item is attached only to the streaming intents; playback of a
		// local file gets no bundle.
		ArrayList<String> videoStrList = outer.buildVideoJsonList(outer.videoItems);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("videoStrList", videoStrList);
		
		// In mode "0" the video streams. In mode "1" a local file plays if isCourseDownloaded is
		// true, otherwise a download starts.
		if (outer.currentVersionMode.equals("0")) {
			// Any loginType other than "0" is refused online playback and shown a toast.
			if (outer.loginType.equals("0")) {
				// endsWith is case-sensitive, so a URL such as "a.MP4" fails this check and shows
				// the not-supported toast.
				if (courseUrl.endsWith("mp4")) {
					if (AppUtils.isNetworkAvailable(outer)) {
						// Playback does not wait for checkOnline; its reply goes to
						// onlineStatusHandler.
						outer.checkOnline(outer.onlineStatusHandler, outer);
						// On Wi-Fi playback starts at once; on any other connection
						// PlayVideoClickListener carries the same extras once the user agrees.
						if (AppUtils.isWifiConnected(outer)) {
							Intent intent = new Intent(outer, VideoActivity.class);
							intent.putExtra("userName", outer.username);
							intent.putExtra("videoId", courseId);
							intent.putExtra("videoName", courseName);
							intent.putExtra("videoUrl", courseUrl);
							intent.putExtra("bundle", bundle);
							outer.startActivity(intent);
						} else {
							// Play starts the video over mobile data, while the other button opens
							// the Wi-Fi settings and starts no video.
							new AlertDialog.Builder(outer).setTitle("是否使用3G网络播放").setPositiveButton("播放", new PlayVideoClickListener(this, courseId, courseName, courseUrl, bundle)).setNegativeButton("开启WIFI", new PlayWifiSettingsListener(this)).show();
						}
					} else {
						Toast.makeText(outer, "网络未连接!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(outer, "该视频不支持手机播放", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(outer, "本地登录模式无法观看在线视频,请点击下载课程或离线课程观看下载视频", Toast.LENGTH_SHORT).show();
			}
		} else if (outer.currentVersionMode.equals("1")) {
			if (outer.loginType.equals("0")) {
				// A course with isCourseDownloaded true plays from its local file path and is not
				// downloaded again.
				if (outer.isCourseDownloaded(courseId)) {
					Intent intent = new Intent(outer, VideoActivity.class);
					intent.putExtra("userName", outer.username);
					intent.putExtra("videoId", courseId);
					intent.putExtra("videoName", courseName);
					intent.putExtra("videoUrl", outer.getFilePath(courseId));
					outer.startActivity(intent);
				} else if (courseUrl.endsWith("mp4")) {
					if (AppUtils.isNetworkAvailable(outer)) {
						outer.checkOnline(outer.onlineStatusHandler, outer);
						if (AppUtils.isWifiConnected(outer)) {
							// The "down" type and these extras match what
							// DownloadCourseClickListener sends after the mobile-data prompt.
							Intent intent = new Intent(outer, DownloadActivity.class);
							intent.putExtra("type", "down");
							intent.putExtra("userName", outer.username);
							intent.putExtra("coursename", courseName);
							intent.putExtra("courseurl", courseUrl);
							intent.putExtra("courseid", courseId);
							outer.startActivity(intent);
						} else {
							new AlertDialog.Builder(outer).setTitle("是否使用3G网络下载").setPositiveButton("下载", new DownloadCourseClickListener(this, courseName, courseUrl, courseId)).setNegativeButton("开启WIFI", new DownloadWifiSettingsListener(this)).show();
						}
					} else {
						Toast.makeText(outer, "网络未连接!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(outer, "该视频不支持手机下载", Toast.LENGTH_SHORT).show();
				}
			} else {
				// With any other login type only a downloaded course reacts; a course that is not
				// downloaded gives no toast or dialog.
				if (outer.isCourseDownloaded(courseId)) {
					Intent intent = new Intent(outer, VideoActivity.class);
					intent.putExtra("userName", outer.username);
					intent.putExtra("videoId", courseId);
					intent.putExtra("videoName", courseName);
					intent.putExtra("videoUrl", outer.getFilePath(courseId));
					outer.startActivity(intent);
				}
			}
		}
		
	}
	
}
