/*
 * Shows the user's recent playback records and reopens a chosen one in VideoActivity at its saved
 * position. The list is reloaded from CourseDatabase on every resume. A tap picks either a local
 * file path or the online URL, rebuilds the video list for the player, and starts an online check
 * in parallel with launching the player.
 */
package com.gardetor.activity;

import com.gardetor.R;
import com.gardetor.adapter.PlayRecordAdapter;
import com.gardetor.db.CourseDatabase;
import com.gardetor.model.CourseDetail;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 类描述：播放记录<br>
 */
public class PlayrecordActivity extends ListActivity {
	private ListView listView;
	private ImageButton returnButton;
	/**
	 * initDatas replaces this list on each resume; onListItemClick indexes into it, so taps refer
	 * to the list that was last loaded.
	 */
	private ArrayList list = new ArrayList();
	private CourseDatabase courseDB = new CourseDatabase(this);
	String userName, userPwd, onlineStatus, errorMessage;
	Handler checkStatusHandler = new PlayrecordOnlineHandler(this);
	Handler loginHandler = new PlayrecordErrorHandler(this);
	
	private void initDatas() {
		CourseDatabase courseDatabase = new CourseDatabase(this);
		// Records are fetched for the userName received in the intent.
		list = courseDatabase.getRecentRecords(userName);
		PlayRecordAdapter adapter = new PlayRecordAdapter(list, this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 用于连接到server后，判断用户是否在线
	 * 
	 * @param callBack
	 * @param context
	 */
	private void isOnline(Handler callBack, Context context) {
		String checkOnlineUrl = new StringBuilder("http://wx.courses.example/search/shoujiapp/")
				.append("memberlogin.asp?act=checkonline").toString();
		new OnlineStatusThread2(checkOnlineUrl,
				callBack).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_playrecord);
		listView = getListView();
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");

		returnButton.setOnClickListener(new PlayrecordCloseListener(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The record's fields are reused: the course-name field supplies the video id, teacher
		// name the title, score the resume time, and chapter name the online URL.
		CourseDetail item = (CourseDetail) list.get(position);
		String courseid = item.getCourseName();
		String coursename = item.getTeacherName();
		int currentTime = item.getScore();
		String urlcon;
		// 如果是暂停状态，此处存储的URL为本地文件
		if (courseDB.isCourseDownloaded(courseid)) {
			urlcon = courseDB.getFilePath(courseid);
		} else {
			// 如果不是暂停状态，此处存储的为在线课程地址
			urlcon = item.getChapterName();
		}		
		String videoListStr = item.getDescription();
		String videoListDes = item.getRemark();
		// The description and remark fields are turned into the list of strings that the player
		// receives as videoStrList.
		ArrayList oldVersionVideo = courseDB.getVideoListJson(videoListStr, videoListDes);
		// 检查网络状态
		isOnline(checkStatusHandler, this);
		// 参数传递到播放器
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("videoStrList", oldVersionVideo);
		Intent intent = new Intent(PlayrecordActivity.this, VideoActivity.class);
		intent.putExtra("userName", userName);
		intent.putExtra("videoId", courseid);
		intent.putExtra("videoName", coursename);
		intent.putExtra("videoUrl", urlcon);
		intent.putExtra("currentTime", currentTime);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume refreshes records that changed while the player was open.
		initDatas();
		super.onResume();
	}
}
