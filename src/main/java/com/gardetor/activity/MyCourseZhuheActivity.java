/*
 * Lists the child classes of a combined class and opens the chosen one. With Logintype "0", a
 * worker thread is started behind a progress dialog. fetchChildClasses downloads the child list,
 * and parseChildClasses appends TaskInfo items and caches each new child in the class provider
 * under its parent. With "1", getDataList reads that cache back into the same classItems list,
 * which the adapter shows and onListItemClick reads by position. A tap opens the exercise screen
 * when an entranceType extra was passed; otherwise it opens MyCourseListActivity.
 */
package com.gardetor.activity;

import com.gardetor.R;
import com.gardetor.adapter.TextItemAdapter;
import com.gardetor.model.TaskInfo;
import com.gardetor.provider.MyClassColumns;
import com.gardetor.app.HttpHelper;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：班级选择<br>
 */
public class MyCourseZhuheActivity extends ListActivity implements
		View.OnClickListener {
	String userName, userPwd, classId;
	private String nickName, loginType, entranceType;
	private ImageButton returnButton;
	private LinearLayout endButtonlayout, myFileDownLayout, learningRecordLayout;
	/* 班级信息 */
	private TextView titleView;
	/* 班级信息 */
	List classItems = new ArrayList();
	// 服务器响应代码
	String serverStatus, errorMessage;
	Handler loginHandler = new ZhuheErrorHandler(this);
	Handler forcedLogoutHandler = new ForcedLogoutHandler(this);
	Handler loadErrorHandler = new ZhuheLoadErrorHandler(this);
	Handler dataHandler = new ZhuheListHandler(this);
	// 加载提示框
	ProgressDialog progressDialog;

	/**
	 * 获取自选班级列表
	 * 
	 * @return Cursor
	 */
	private Cursor getZhuheClassList(String datasql, String[] data) {
		// The column order fixes getDataList's reads: index 1 is classid and index 2 is classname.
		String projection[] = new String[] { "_id", "classid", "classname",
				"classtype", "username", "fatherclassid", };
		Uri uri = MyClassColumns.CONTENT_URI;
		// Rows come sorted by classid descending, and getDataList keeps that order in classItems.
		Cursor cursor = managedQuery(uri, projection, datasql, data,
				"classid DESC");
		return cursor;
	}

	/**
	 * 根据班级id获取数据
	 */
	final String fetchChildClasses(String classid) {
		// Returns the raw response string, which parseChildClasses expects as JSON.
		String url = "kclist.asp?act=zuheclass&MyClassID=" + classid;
		String result = HttpHelper.get("http://wx.courses.example/search/shoujiapp/" + url);
		return result;
	}

	/**
	 * 插入数据到数据库
	 * 
	 * @param myClassID
	 * @param myClassName
	 * @param classType
	 * @param userName
	 * @param fatherClassId
	 */
	private void insertData(String myClassID, String myClassName,
			String classType, String userName, String fatherClassId) {
		ContentValues values = new ContentValues();
		Uri uri = MyClassColumns.CONTENT_URI;
		values.put("CLASSID", myClassID);
		values.put("CLASSNAME", myClassName);
		values.put("CLASSTYPE", classType);
		values.put("FATHERCLASSID", fatherClassId);
		values.put("USERNAME", userName);
		// A row is inserted unconditionally; callers check exits first to avoid duplicates.
		getContentResolver().insert(uri, values);
	}

	/**
	 * 判断数据库是否存在相应的班级
	 */
	private boolean exits(String myClassID, String fatherClassId) {
		// A child is cached once per parent, so the same class under two parents gets two rows.
		Cursor cursor = getZhuheClassList("CLASSID=? and FATHERCLASSID=?",
				new String[] { myClassID, fatherClassId });
		if (cursor.moveToFirst()) {
			return true;
		}
		return false;
	}

	final void parseChildClasses(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// json中的stats标志
			serverStatus = jsonObject.optString("S");
			// S "1" carries ChildMyclass, and "2" sets the logged-in-elsewhere message; any other
			// status leaves classItems and errorMessage unchanged.
			if (serverStatus.equals("1")) {
				JSONArray jsonArray = jsonObject.getJSONArray("ChildMyclass");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject classJson = jsonArray.getJSONObject(i);
					TaskInfo classItem = new TaskInfo();
					// MyClassID must be numeric. A non-numeric id throws NumberFormatException,
					// the catch ends the loop, and the children added before it remain.
					int id = Integer.parseInt(classJson
							.optString("MyClassID"));
					classItem.setId(id);
					classItem.setName(classJson.optString("MyClassName"));
					classItems.add(classItem);
					// 判断数据库是否存在数据
					if (!exits(classJson.optString("MyClassID"), classId)) {
						insertData(classJson.optString("MyClassID"),
								classJson.optString("MyClassName"), "0",
								userName, classId);
					}
				}
			} else if (serverStatus.equals("2")) {
				errorMessage = "异处登录";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 加载数据
	 */
	private void getDataList(String classid) {
		// Reads only the children cached under classid. With none, a toast is shown and classItems
		// stays empty, giving an empty list.
		Cursor cur = getZhuheClassList("FATHERCLASSID=?",
				new String[] { classid });
		if (cur.moveToFirst()) {
			do {
				TaskInfo classItem = new TaskInfo();
				classItem.setName(cur.getString(2));
				classItem.setId(Integer.parseInt(cur.getString(1)));
				classItems.add(classItem);
			} while (cur.moveToNext());

		} else {
			Toast.makeText(MyCourseZhuheActivity.this, "No Data From Sql", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only the three views registered in onCreate send clicks here; the learning-record case
		// has no break, but it is the last case.
		switch (v.getId()) {
		// 返回上一页
		case R.id.returnbtn:
			finish();
			break;
		// 下载
		case R.id.MyfileDown_layout_btn:
			intent = new Intent(getApplicationContext(), DownloadActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("type", "local");
			intent.putExtra("loginType", loginType);
			startActivity(intent);

			break;
		// 学习记录
		case R.id.LearningRecord_layout_btn:
			intent = new Intent(MyCourseZhuheActivity.this,
					PlayrecordActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoursezhuhe);
		/* 初始化班级信息显示 */
		titleView = (TextView) findViewById(R.id.TopTitle4);
		returnButton = (ImageButton) findViewById(R.id.returnbtn);
		learningRecordLayout = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);
		myFileDownLayout = (LinearLayout) findViewById(R.id.MyfileDown_layout_btn);
		endButtonlayout = (LinearLayout) findViewById(R.id.EndBtnLayout2);

		// 取得由上一个Activity传来的班级id
		Intent intent = getIntent();
		classId = intent.getStringExtra("MyClassID");
		userName = intent.getStringExtra("Username");
		userPwd = intent.getStringExtra("Userpwd");
		entranceType = intent.getStringExtra("entranceType");
		nickName = intent.getStringExtra("nickName");
		String myclassname = intent.getStringExtra("MyClassName");
		loginType = intent.getStringExtra("Logintype");
		titleView.setText(myclassname);
		// 参加在线自测，无右上角菜单按钮
		if (entranceType != null) {
			endButtonlayout.setVisibility(View.GONE);
		}
		// 如果是登陆用户，从网络加载数据，否则加载本地数据
		if (loginType.equals("0")) {
			progressDialog = ProgressDialog.show(this, null, "数据加载中......", true, true);
			// 从网络加载数据
			new Thread(new ZhuheListLoader(this)).start();
		} else if (loginType.equals("1")) {
			// 加载本地数据
			getDataList(classId);
			TextItemAdapter adapter = new TextItemAdapter(MyCourseZhuheActivity.this,
					classItems);
			getListView().setAdapter(adapter);
		}
		myFileDownLayout.setOnClickListener(this);
		learningRecordLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
	}

	/**
	 * 重写列表响应事件
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position indexes classItems directly, which matches the order the adapter was given.
		String className = ((TaskInfo) classItems.get(position)).getName();
		String myclassidStr = String.valueOf(((TaskInfo) classItems.get(position))
				.getId());
		// 如果参数跳转在线测评
		if (entranceType != null) {
			Intent intent = new Intent(MyCourseZhuheActivity.this,
					QuestionBlankExerciseTierActivity.class);
			intent.putExtra("userName", userName);
			intent.putExtra("userPwd", userPwd);
			intent.putExtra("nickName", nickName);
			intent.putExtra("MyClassID", myclassidStr);
			intent.putExtra("entranceType", entranceType);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyCourseZhuheActivity.this,
					MyCourseListActivity.class);
			// These extra keys match the ones MyCourseListActivity.onCreate reads: MyClassID,
			// MyClassName, Username, Userpwd and Logintype.
			intent.putExtra("MyClassID", myclassidStr);
			intent.putExtra("MyClassName", className);
			// 传递用户名
			intent.putExtra("Username", userName);
			intent.putExtra("Userpwd", userPwd);
			intent.putExtra("Logintype", loginType);
			startActivity(intent);
		}
	}

}
