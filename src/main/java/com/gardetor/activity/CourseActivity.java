/*
 * Shows the chapters of one class as a list and opens the video screen for a tapped chapter.
 * onCreate reads the class id and the user's credentials from the launching intent, shows a
 * cancelable progress dialog and starts CourseLoadRunnable on a new thread. requestCourseList
 * fetches the raw chapter JSON, and parseCourseJson fills courseList, subjectNames and loadStatus
 * from it. onListItemClick turns the whole of courseList into JSON strings, so the video screen
 * receives every chapter and not only the tapped one.
 */
package com.gardetor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

public class CourseActivity extends ListActivity {

	private ImageButton returnButton; //退出按钮
	private TextView titleView;
	private LinearLayout myCourseButton;
	private LinearLayout learningRecordButton;
	ProgressDialog loadingDialog;
	RelativeLayout noDataLayout;
	/**
	 * Set by parseCourseJson to "none" when nothing can be shown and to "data" once at least one
	 * chapter was parsed; it keeps its earlier value if parsing throws or the status is not "0",
	 * "1" or "2".
	 */
	String loadStatus;
	/**
	 * Holds one subject per parsed chapter, in the same order as courseList.
	 */
	ArrayList subjectNames = new ArrayList();
	/**
	 * Each element is a Map whose single key "Course" holds a CourseInfo; onListItemClick and
	 * buildVideoJsonList both rely on that key.
	 */
	List courseList = new ArrayList();	
	String classId;
	String loginType;
	String userName,userPwd;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		titleView = (TextView) findViewById(R.id.TopTitle6);
		noDataLayout = (RelativeLayout) findViewById(R.id.noneDataLayout);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		myCourseButton = (LinearLayout) findViewById(R.id.MyCourse_layout_btn);
		learningRecordButton = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
		Intent intent = getIntent();
		classId = intent.getStringExtra("MyClassID");
		String className = intent.getStringExtra("MyClassName");
		userName = intent.getStringExtra("Username");
		userPwd = intent.getStringExtra("Userpwd");
		loginType = intent.getStringExtra("Logintype");
		titleView.setText(className);
		// The last argument true lets the user dismiss the dialog with back while the load thread
		// keeps running.
		loadingDialog=ProgressDialog.show(CourseActivity.this, null, "数据加载中......", true, true);
		new Thread(new CourseLoadRunnable(CourseActivity.this)).start();
		
		returnButton.setOnClickListener(new CourseCloseListener(this ));
		myCourseButton.setOnClickListener(new CourseMyCourseClickListener(this));
		learningRecordButton.setOnClickListener(new CourseLearnClickListener(this));
		
	}	

	/**
	 * Blocking network call, so it must run off the main thread; the id is appended to the query
	 * as given, and the response string from HttpHelper.get is returned unchanged.
	 */
	String requestCourseList(String mycourseId){
		String url_param = "kclist.asp?act=chapterlist&myclassid="+mycourseId;
		String url = "http://wx.app.example/search/shoujiapp/"+url_param;
		String result = HttpHelper.get(url);
		return result;
	}
	
	/**
	 * Passed to AppUtils.retryAfterLogin when the server reports the session as not logged in.
	 */
	Handler loadHandler = new CourseErrorHandler(CourseActivity.this);
	Handler detailHandler = new CourseListHandler(CourseActivity.this);
	
	final void parseCourseJson(String jsonString) {
		try { 
			JSONObject jsonStr = new JSONObject(jsonString); 
			String status = jsonStr.optString("S");//返回值
			if (status.equals("0")) { //数据为空
				String errorMsg = jsonStr.optString("msg");
				if(errorMsg.equals("未登录")){
					// A "0" status with the message "未登录" takes the re-login path; the retry
					// re-requests the same class and parses again recursively, and a false return
					// from retryAfterLogin marks the load as having no data.
					if (!AppUtils.retryAfterLogin(userName, userPwd, loadHandler, () -> {
						parseCourseJson(requestCourseList(classId));
					})) {
						loadStatus = "none";
					}
				} else  {
					loadStatus = "none";
				}
			} else if(status.equals("2")){
				// Status "2" takes the same re-login path without checking the message.
				if (!AppUtils.retryAfterLogin(userName, userPwd, loadHandler, () -> {
					parseCourseJson(requestCourseList(classId));
				})) {
					loadStatus = "none";
				}
			} else if(status.equals("1")) { //数据不为空
				JSONArray jsonDetail = jsonStr.getJSONArray("DetailList");//获取数组
				int courselen = jsonDetail.length();//获取数组长度
				// An empty DetailList is reported the same way as a "0" status.
				if(courselen==0) {
					loadStatus = "none";
				}else if (courselen > 0) {
					loadStatus = "data";
					// Entries are appended in array order, and neither list is cleared here.
					for (int j = 0; j < courselen; j++) {
						JSONObject courseObject = jsonDetail.getJSONObject(j);
						// optString yields an empty string for a missing field instead of
						// throwing, so incomplete chapters are still added.
						String courseId = courseObject.optString("DCourseID");
						String subject = courseObject.optString("Subject");
						String listenUrl = courseObject.optString("ListenUrl");
						Map hashmap = new HashMap();
						subjectNames.add(subject);
						com.gardetor.model.CourseInfo courseInfo = new com.gardetor.model.CourseInfo();
						courseInfo.setCourseId(courseId);
						courseInfo.setSubject(subject);
						courseInfo.setListenUrl(listenUrl);
						hashmap.put("Course",courseInfo);
						this.courseList.add(hashmap);
					}
				}
			}
		} catch (Exception e) {
			// Any JSON error, or any exception from the retry path, is printed and swallowed,
			// leaving loadStatus as it was.
			e.printStackTrace();
		}		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position is used directly as an index into courseList, so the list rows must be in
		// courseList order.
		Map hashmap = (Map) this.courseList.get(position);
		com.gardetor.model.CourseInfo course = (com.gardetor.model.CourseInfo) hashmap.get("Course");
		String courseId = course.getCourseId();
		String subjectName = course.getSubject();
		String listenUrl = course.getListenUrl();

		Bundle bundle = new Bundle();
		// Every chapter is sent under videoStrList, and the tapped one is also passed in the
		// single-value extras.
		bundle.putStringArrayList("videoStrList", buildVideoJsonList(courseList));
		Intent intent = new Intent(CourseActivity.this,VideoActivity.class);
		intent.putExtra("userName", this.userName);
		intent.putExtra("videoId", courseId);
		intent.putExtra("videoName", subjectName);
		intent.putExtra("videoUrl", listenUrl);
		intent.putExtra("type", "online");
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		
	}

	private ArrayList buildVideoJsonList(List courseList){
		ArrayList urlList= new ArrayList();
		for (Iterator iterator = courseList.iterator(); iterator.hasNext();) {
			Map hashmap = (Map) iterator.next();
			com.gardetor.model.CourseInfo course = (com.gardetor.model.CourseInfo) hashmap.get("Course");
			String courseId = course.getCourseId();
			String subjectName = course.getSubject();
			String listenUrl = course.getListenUrl();
			// Example: id "12", subject "Intro" and url "a.mp4" give
			// {videoId:"12",videoName:"Intro",videoPath:"a.mp4"}, with unquoted keys.
			String jsonData = "{videoId:"+"\""+courseId+"\""+",videoName:"+"\""+subjectName+"\""+",videoPath:"+"\""+listenUrl+"\"}";
			System.out.println(jsonData);
			urlList.add(jsonData);
		}
		return urlList;
	}
	
}
