/*
 * Shows the top-level list of course categories and a search box. onCreate shows a cancelable
 * progress dialog and starts Class1LoadRunnable on a new thread. parseBigClassList fills
 * classNames and the name-to-ClassID map, and sets listState. Button, search and item clicks are
 * handled by separate listener classes that receive this activity.
 */
package com.gardetor.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gardetor.app.AppUtils;
import com.gardetor.app.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Class1Activity extends ListActivity {
	
	ListView classListView;
	String userName, userPwd, loginType;
	String listState;
	RelativeLayout noneDataLayout;

	/**
	 * classNames keeps every name in server order, including repeats, while classNameToId keeps
	 * one id per name, the last one parsed.
	 */
	ArrayList<String> classNames = new ArrayList<String>();
	Map<String, String> classNameToId = new HashMap<String, String>();
    private ImageButton searchBtn;
    private ImageButton returnBtn;
    private LinearLayout myCourseLayout;
    private LinearLayout learningRecordLayout;
    EditText searchKey;

	ProgressDialog loadingDialog;
	Handler reloginHandler = new Class1ErrorHandler(this);
	Handler dataHandler = new Class1DataHandler(this);
	// ===========================================
	final String requestBigClassList() {
		// The request carries no parameters of its own.
		String baseUrl = "http://wx.exam-portal.example/search/shoujiapp/";
		String url = baseUrl + "kclist.asp?act=bigclass";

		return HttpHelper.get(url);
	}

	// ===========================================

	final void parseBigClassList(String response) {
		// Status "0" with the not-logged-in msg, or status "2", hands a lambda that repeats this
		// request and parse to retryAfterLogin. A false result, or any other "0" msg, marks the
		// list "none". Exceptions are printed and swallowed.
		try {

			JSONObject json = new JSONObject(response);
			String status = json.optString("S");
			if (status.equals("0")) {
				String msg = json.optString("msg");

				if (msg.equals("未登录")) {
					if (!AppUtils.retryAfterLogin(this.userName, this.userPwd,
							this.reloginHandler, () -> {
						parseBigClassList(requestBigClassList());
					})) {
						this.listState = "none";
					}
				} else {
					this.listState = "none";
				}
			} else if (status.equals("2")) {

				if (!AppUtils.retryAfterLogin(this.userName, this.userPwd,
						this.reloginHandler, () -> {
					parseBigClassList(requestBigClassList());
				})) {
					this.listState = "none";
				}
			} else if (status.equals("1")) {

				// listState becomes "data" before the array is read, so an empty ClassList still
				// counts as data.
				this.listState = "data";
				JSONArray classArray = json
						.getJSONArray("ClassList");
				int i = classArray.length();
				for (int j = 0; j < i; j++) {

					JSONObject classJson = classArray
							.getJSONObject(j);
					
					this.classNameToId.put(classJson
							.optString("ClassName"), classJson
							.optString("ClassID"));
					// Names are appended without clearing earlier entries, so a retried parse adds
					// them again.
					this.classNames.add(classJson.optString("ClassName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class1);

		searchKey = (EditText) findViewById(R.id.serchkey);
		searchBtn = (ImageButton) findViewById(R.id.searchImgBtn);
		noneDataLayout = (RelativeLayout) findViewById(R.id.noneDataLayout);
		returnBtn = (ImageButton) findViewById(R.id.returnbtn);
		myCourseLayout = (LinearLayout) findViewById(R.id.MyCourse_layout_btn);
		learningRecordLayout = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);

		Intent intent = getIntent();
		
		// The extras are read under "userName", "userPwd" and "Logintype"; callers must match
		// these keys exactly.
		this.userName = intent.getStringExtra("userName");
		this.loginType = intent.getStringExtra("Logintype");
		this.userPwd = intent.getStringExtra("userPwd");
		this.classListView = getListView();
		
		this.searchKey.setHint("课程名");

		loadingDialog = ProgressDialog.show(this, null, "数据加载中......", true,true);
		new Thread(new Class1LoadRunnable(this)).start();


		// 返回
		returnBtn.setOnClickListener(new Class1CloseListener(this));
		// 进我的课程
		myCourseLayout.setOnClickListener(new Class1MyCourseListener(this));
		// 进学习记录
		learningRecordLayout.setOnClickListener(new Class1LearnListener(this));

		this.searchBtn.setOnClickListener(new Class1SearchListener(this));
		this.classListView.setOnItemClickListener(new Class1ItemClickListener(this));
	}
}
