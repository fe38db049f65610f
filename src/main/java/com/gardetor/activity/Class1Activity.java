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
		String str1 = "http://wx.exam-portal.example/search/shoujiapp/";
		String str2 = str1 + "kclist.asp?act=bigclass";

		return HttpHelper.get(str2);
	}

	// ===========================================

	final void parseBigClassList(String paramString) {
		try {

			JSONObject localJSONObject1 = new JSONObject(paramString);
			String str1 = localJSONObject1.optString("S");
			if (str1.equals("0")) {
				String str2 = localJSONObject1.optString("msg");

				if (str2.equals("未登录")) {
					if (!AppUtils.retryAfterLogin(this.userName, this.userPwd,
							this.reloginHandler, () -> {
						parseBigClassList(requestBigClassList());
					})) {
						this.listState = "none";
					}
				} else {
					this.listState = "none";
				}
			} else if (str1.equals("2")) {

				if (!AppUtils.retryAfterLogin(this.userName, this.userPwd,
						this.reloginHandler, () -> {
					parseBigClassList(requestBigClassList());
				})) {
					this.listState = "none";
				}
			} else if (str1.equals("1")) {

				this.listState = "data";
				JSONArray localJSONArray = localJSONObject1
						.getJSONArray("ClassList");
				int i = localJSONArray.length();
				for (int j = 0; j < i; j++) {

					JSONObject localJSONObject2 = localJSONArray
							.getJSONObject(j);
					
					this.classNameToId.put(localJSONObject2
							.optString("ClassName"), localJSONObject2
							.optString("ClassID"));
					this.classNames.add(localJSONObject2.optString("ClassName"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =================================
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_class1);

		searchKey = (EditText) findViewById(R.id.serchkey);
		searchBtn = (ImageButton) findViewById(R.id.searchImgBtn);
		noneDataLayout = (RelativeLayout) findViewById(R.id.noneDataLayout);
		returnBtn = (ImageButton) findViewById(R.id.returnbtn);
		myCourseLayout = (LinearLayout) findViewById(R.id.MyCourse_layout_btn);
		learningRecordLayout = (LinearLayout) findViewById(R.id.LearningRecord_layout_btn);

		Intent localIntent = getIntent();
		
		this.userName = localIntent.getStringExtra("userName");
		this.loginType = localIntent.getStringExtra("Logintype");
		this.userPwd = localIntent.getStringExtra("userPwd");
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
