/*
 * Shows the user's course list and opens the matching screen for a tapped course. With login type
 * "0" it shows a progress dialog and starts MyCourseLoadRunnable on a new thread. In that mode
 * parseClassList turns the server JSON into TaskInfo entries in courseList and copies each new
 * course into the MyClassColumns provider as a top-level row (father id "0"). With login type "1"
 * loadCoursesFromDb reads those cached rows back and shows them at once. The package-private
 * status, message and Handler fields are visible to the helper classes, each of which receives
 * this activity.
 */
package com.gardetor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardetor.adapter.TextItemAdapter;
import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;
import com.gardetor.model.TaskInfo;
import com.gardetor.provider.MyClassColumns;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCourseActivity extends ListActivity implements View.OnClickListener{
	//界面按钮
	private ImageButton returnButton;
	private LinearLayout learningRecordButton;
	private LinearLayout myFileDownButton;

	String userName;
	String userPwd;
	String status;
	String message;
	private TextView titleView;
	private String loginType;
	private String nickName;
	private String entranceType;
	ProgressDialog progressDialog;
	private LinearLayout endButtonLayout;
	//Myclass信息
	List courseList = new ArrayList();
	
	Handler listHandler = new ReloginHandler(this); 
	Handler loginHandler = new ErrorMessageHandler(this);
	Handler loadHandler = new CourseDataHandler(this);

	/**
	 * The sortOrder parameter is passed as the selection clause and whereValues as its arguments,
	 * and rows always come back ordered by classid descending. Callers read columns by projection
	 * index: 1 classid, 2 classname, 3 classtype, 5 fatherclassid.
	 */
	private Cursor queryCourses(String sortOrder, String[] whereValues) {
		String[] projection = new String[] {"_id",
				"classid", "classname", 
				"classtype", "username",
				"fatherclassid"};
		return managedQuery(MyClassColumns.CONTENT_URI, projection, sortOrder,
				whereValues, "classid DESC");
	}
	
	/**
	 * Chooses the classlist endpoint by whether entranceType was supplied and returns the response
	 * text unparsed.
	 */
	final String requestClassList() {
		
		return HttpHelper.get("http://wx.courses.example/search/shoujiapp/"
				+ (entranceType!=null? "khxt.asp?act=classlist" : "mykc.asp?act=classlist"));
	}
	
	/**
	 * Status "0" carries a URL-encoded message. One particular text makes AppUtils.retryAfterLogin
	 * run a callback that fetches and parses the list again, and any other text is stored in
	 * message. Status "2" stores a fixed message, "1" fills courseList, and any other status
	 * changes nothing.
	 */
	final void parseClassList(String listContent) {
		try {
			JSONObject json = new JSONObject(listContent);
			status = json.optString("S");
			if (status.equals("0")) {
				String msg = URLDecoder
						.decode(json.optString("msg"));
				if(msg.equals("未登录")) {
					AppUtils.retryAfterLogin(userName, userPwd, loginHandler, () -> {
						parseClassList(requestClassList());
					});
				} else 
					message = msg;
			} else if (status.equals("2")) {
				message = "掉线";
			} else if (status.equals("1")) {
				JSONArray classArray = json
						.getJSONArray("ClassList");
				// Integer.parseInt throws on a missing or non-numeric MyClassID, and the catch
				// below then ends the loop: items already added stay and the rest are dropped.
				for (int i = 0; i < classArray.length(); ++i) {
					JSONObject classJson = classArray.getJSONObject(i);
					TaskInfo taskInfo = new TaskInfo();
					taskInfo.setId(Integer.parseInt(classJson.optString("MyClassID")));
					taskInfo.setName(URLDecoder.decode(classJson.optString("className")));
					taskInfo.setUrl(URLDecoder.decode(classJson.optString("teacher")));
					taskInfo.setPath(classJson.optString("classType"));
					// extension holds SchoolID, which onListItemClick treats as the version, so
					// online only a value of "1" opens the course.
					taskInfo.setExtension(classJson.optString("SchoolID"));
					courseList.add(taskInfo);
					// 将网络中的数据装入离线列表
					if(!isClassSaved(classJson.optString("MyClassID"),userName)) {
						String classId = classJson
								.optString("MyClassID");
						String className = URLDecoder.decode(classJson
								.optString("className"));
						String classType = classJson
								.optString("classType");
						saveClass(classId, className, classType, userName, "0");
					}

				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void saveClass(String classId, String className, String classType,String userName, String fatherClassId) {
		Uri uri = MyClassColumns.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put("CLASSID", classId);
		values.put("CLASSNAME", className);
		values.put("CLASSTYPE", classType);
		values.put("FATHERCLASSID", fatherClassId);
		values.put("USERNAME", userName);
		getContentResolver().insert(uri, values);
	}
	
	/**
	 * moveToFirst returns true when at least one row matches both the classid and the username.
	 */
	private boolean isClassSaved(String classId, String username) {
		return queryCourses(
				"CLASSID=? and USERNAME=?",
				new String[] { classId, username }).moveToFirst();
	}
	
	/**
	 * extension is filled from column 5, fatherclassid, so it is "0" for every row read here.
	 * Offline, onListItemClick forces the version to "1", so this value is never checked. If no
	 * rows match, a toast appears and the list stays empty.
	 */
	private void loadCoursesFromDb() {
		Cursor sqlRes = queryCourses(
				"FATHERCLASSID=? and USERNAME=?",
				new String[] {"0", userName });
		if (sqlRes.moveToFirst()) {
			do {
				TaskInfo taskInfo = new TaskInfo();
				taskInfo.setId(Integer.parseInt(sqlRes.getString(1)));
				taskInfo.setName(sqlRes.getString(2));
				taskInfo.setPath(sqlRes.getString(3));
				taskInfo.setExtension(sqlRes.getString(5));
				courseList.add(taskInfo);
			} while (sqlRes.moveToNext());
		} else {
			Toast.makeText(this, "No Data From Sql", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each target gets different extras: the learning record screen gets name and password,
		// and the download screen gets name, login type and type "local".
		switch (v.getId()) {
		case R.id.LearningRecord_layout_btn:
			{
				Intent intent = new Intent(this, PlayrecordActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("userPwd", userPwd);
				startActivity(intent);
			}
			break;
		case R.id.MyfileDown_layout_btn:
			{	
					Intent intent = new Intent(
							getApplicationContext(),
							DownloadActivity.class);
					intent.putExtra("userName", userName);
					intent.putExtra("type","local");
					intent.putExtra("loginType",loginType);
					startActivity(intent);
			}
			break;

		case R.id.returnbtn:
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourse);
		Intent intent = getIntent();
		userName = intent.getStringExtra("userName");
		userPwd = intent.getStringExtra("userPwd");
		loginType = intent.getStringExtra("Logintype");
		nickName = intent.getStringExtra("nickname");
		entranceType = intent.getStringExtra("entranceType");
		titleView = (TextView) findViewById(R.id.TopTitle1);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		learningRecordButton = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
		myFileDownButton = (LinearLayout) findViewById(R.id.MyfileDown_layout_btn);
		endButtonLayout = (LinearLayout)findViewById(R.id.EndBtnLayout2);
		titleView.setText(R.string.mycourse);
		// An entranceType extra switches to the homework title and hides the bottom button bar.
		if(entranceType != null){
			endButtonLayout.setVisibility(View.GONE);
			titleView.setText(R.string.homeworkStr);
		}
		returnButton.setOnClickListener(this);
		myFileDownButton.setOnClickListener(this);
		learningRecordButton.setOnClickListener(this);
		// Only "0" and "1" load anything. The online branch sets no adapter here, and any other
		// value leaves the list empty.
		if (loginType.equals("0")) {
			progressDialog = ProgressDialog.show(this, null, "数据加载中......", true, true);
			new Thread(new MyCourseLoadRunnable(this)).start();
		} else if (loginType.equals("1")) {
			loadCoursesFromDb();
			TextItemAdapter tia = new TextItemAdapter(this, courseList);
			getListView().setAdapter(tia);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 String className=((TaskInfo)courseList.get(position)).getName();
		 String classId=String.valueOf(((TaskInfo)courseList.get(position)).getId());
		 String classType = ((TaskInfo)courseList.get(position)).getPath();
		 String version = ((TaskInfo)courseList.get(position)).getExtension();
		 // Example: an online item with SchoolID "2" gets version "2" and shows the unsupported
		 // toast, while every offline item is forced to "1".
		 version = loginType.equals("1") ? "1":version;
		 if(version.equals("1")) { //支持该版本
			// Course types other than "0" and "1" do nothing. The extra keys are spelled
			// differently for each target, for example userName versus Username.
			if (classType.equals("0")) {
				if(entranceType != null){
				Intent intent = new Intent(MyCourseActivity.this,QuestionBlankExerciseTierActivity.class);
				intent.putExtra("userName", userName);
				intent.putExtra("userPwd", userPwd);
				intent.putExtra("nickName", nickName);
				intent.putExtra("MyClassID",classId);
				intent.putExtra("entranceType", entranceType);
				startActivity(intent);
				}else{
				Intent intent = new Intent(MyCourseActivity.this,MyCourseListActivity.class);

				intent.putExtra("MyClassID",classId);
				intent.putExtra("MyClassName",className);
				intent.putExtra("Username",userName);
				intent.putExtra("Userpwd",userPwd);
				intent.putExtra("Logintype",loginType);
				startActivity(intent);
				}
			} else if (classType.equals("1")) {
				Intent intent = new Intent(MyCourseActivity.this,MyCourseZhuheActivity.class);

				intent.putExtra("MyClassID",classId);
				intent.putExtra("MyClassName",className);
				intent.putExtra("Username",userName);
				intent.putExtra("Userpwd",userPwd);
				intent.putExtra("Logintype",loginType);
				if(entranceType != null){
					intent.putExtra("entranceType", entranceType);
					intent.putExtra("nickName", nickName);
				}
				startActivity(intent);
			}
		 }else{
			Toast.makeText(getApplicationContext(), "此课程暂时不支持", Toast.LENGTH_SHORT).show();
		 }
	}
}
